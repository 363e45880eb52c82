/*
 * Shows the TreeState.displayNodes tree for a strategy list in which depth 1 rows and strategy
 * rows get a checkbox. Expanding and collapsing go through toggleExpanded, which also records the
 * strategy items of leaf rows just above and below the toggled row in upperItem and lowerItem
 * before rebuilding the display list. Checked rows are kept in checkedNodes so a recycled row
 * shows the right state, and selectedPosition marks the last row whose title was tapped.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.TreeState;
import com.norsania.mi.ocr.TreeListBuilder;
import com.norsania.mi.ocr.TreeNode;
import com.norsania.mi.ocr.TreeSelectionListener;

public class CondTreeAdapter extends ArrayAdapter<TreeNode>{

    private final LayoutInflater inflater;
    Context context;

    /**
     * Set by toggleExpanded from the neighbours of the toggled row, and only when that neighbour
     * has no child list; otherwise the earlier value is kept.
     */
    StrategyItem upperItem,lowerItem;
    /**
     * Starts at 0, so the first row draws as selected until a title is tapped.
     */
    int selectedPosition;
    /**
     * Holds the nodes whose box is checked, so state survives view recycling; getView reads it on
     * every bind.
     */
    private final Set<TreeNode> checkedNodes = new HashSet<TreeNode>();
    
    public CondTreeAdapter(Context context) {
    	super(context, android.R.layout.simple_gallery_item);

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return TreeState.displayNodes.size();
	}

	@Override
	public long getItemId(int i) {
	    return i;
	}

	public void addCheckedList(boolean isChecked, CompoundButton compoundButton, StrategyItem item){
	}
	
	private View.OnClickListener arrowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleExpanded(v);
		}
	};

	/**
	 * The row index comes from the view's tag, so callers must pass a view whose tag is the
	 * current position.
	 */
	private void toggleExpanded(View v){
		int pos = (Integer)v.getTag();
		
		if(pos!=-1){
			TreeNode node = TreeState.displayNodes.get(pos);
			// remember the leaf items adjacent to the toggled node
			if(pos>0)
			{
				TreeNode upnode = TreeState.displayNodes.get(pos-1);
				
				if(upnode.getNodeChildren()==null)
				{
					upperItem = upnode.getStrategeItem();
				
				}
			}
			// The bounds checks keep pos - 1 and pos + 1 inside the list at its ends.
			if(pos<TreeState.displayNodes.size()-1)
			{
				TreeNode downnode = TreeState.displayNodes.get(pos+1);
				
				if(downnode.getNodeChildren()==null)
				{
					lowerItem = downnode.getStrategeItem();
	
				}
			}
			
			if(node.getIsExpanded() == TreeState.TRUE){
				node.setIsExpanded(TreeState.FALSE);			
			}
			else {	
				if(node.getNodeChildren() != null){
					node.setIsExpanded(TreeState.TRUE);				
				}
			}
				
			// The display list is rebuilt after the flag change so newly visible children are
			// added or hidden ones removed before redrawing.
			TreeListBuilder.LoadDisplayList();
			notifyDataSetChanged();
			
			if(this.treeSelectionListener!=null){
				treeSelectionListener.OnSelectionChanged(node, pos);
			}
		}
	}

	/**
	 * Caches a row's views in the row's tag; check is the checkbox shown for checkable rows.
	 */
	public class TreeViewHolder{
		public ImageView arrow;
		public ImageView arrow_right;
		public TextView content;
		public int position;
		public CheckBox check;
	}
	
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final TreeViewHolder viewHolder;
		// Listeners are attached only when a row is inflated; they read the position from tags
		// reset on every bind, so they stay right after recycling.
		if(contentView == null)
		{
			int cond_mng_single_item = getContext().getResources().getIdentifier("cond_mng_single_item", "layout", getContext().getPackageName());
			contentView = inflater.inflate(cond_mng_single_item, parent, false);

			viewHolder = new TreeViewHolder();
			viewHolder.check = (CheckBox)contentView.findViewById(getContext().getResources().getIdentifier("check", "id", getContext().getPackageName()));
			viewHolder.content = (TextView)contentView.findViewById(getContext().getResources().getIdentifier("text", "id", getContext().getPackageName()));
			viewHolder.arrow = (ImageView)contentView.findViewById(getContext().getResources().getIdentifier("arrow", "id", getContext().getPackageName()));
			viewHolder.position = position;

			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleExpanded(viewHolder.arrow);
				}
			});
			viewHolder.arrow.setOnClickListener(arrowClickListener);

			viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// The title's tag holds its position; the tap marks it as selected, redraws, then
				// toggles the row using the title view itself, whose tag is the same position.
				selectedPosition = (Integer)v.getTag();
				notifyDataSetChanged();
				toggleExpanded(v);
            }
	        });

			contentView.setTag(viewHolder);
			ConditionUtil.setGlobalFont((ViewGroup)contentView);
		} else {
			viewHolder = (TreeViewHolder)contentView.getTag();
		}

		final TreeNode node = TreeState.displayNodes.get(position);
		viewHolder.content.setText(node.getNodeName());
		viewHolder.arrow.setTag(Integer.valueOf(position));
		viewHolder.content.setTag(Integer.valueOf(position));

		int nodeLevel = node.getNodeLevel();
		// Depth 1 rows and strategy rows get a checkbox, with the selected one drawn with the
		// btn_white_n drawable and the rest white.
		if (nodeLevel == 1 || node.getStrategeItem() != null){
			viewHolder.check.setVisibility(View.VISIBLE);
			{
				if(selectedPosition == position){
					contentView.setBackgroundResource(context.getResources().getIdentifier("btn_white_n", "drawable", context.getPackageName()));
				}else{
					contentView.setBackgroundColor(Color.parseColor("#ffffff"));
				}
				viewHolder.check.setTag(node.getStrategeItem());
				viewHolder.check.setChecked(checkedNodes.contains(node));
				// This listener is replaced on each bind so it captures the node now shown in the
				// row, and the set stays keyed by node rather than by row.
				viewHolder.check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						addCheckedList(viewHolder.check.isChecked(), viewHolder.check, (StrategyItem) viewHolder.check.getTag());
						if (viewHolder.check.isChecked()) {
							checkedNodes.add(node);
						} else {
							checkedNodes.remove(node);
						}
					}
				});
				viewHolder.check.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			contentView.setBackgroundColor(Color.parseColor("#f8f8f8"));
			viewHolder.check.setVisibility(View.GONE);
		}

		// Rows at depth 2, strategy rows and childless rows hide the arrow; the others show up or
		// down by expanded state.
		if(nodeLevel == 2 || node.getStrategeItem() != null || node.getNodeChildren() == null || node.getNodeChildren().size() < 1){
			viewHolder.arrow.setVisibility(View.GONE);
		}else{
			if(node.getIsExpanded() == TreeState.TRUE){
				int icon_up_a = getContext().getResources().getIdentifier("icon_up_a", "drawable", getContext().getPackageName());
				viewHolder.arrow.setBackgroundResource(icon_up_a);
			}else {
				int icon_down_a = getContext().getResources().getIdentifier("icon_down_a", "drawable", getContext().getPackageName());
				viewHolder.arrow.setBackgroundResource(icon_down_a);
			}
			viewHolder.arrow.setVisibility(View.VISIBLE);
		}

		// indent by tree depth
		int marginsize = nodeLevel * (int)ConditionUtil.getPixel(15) + 1;
		int spacer_id = getContext().getResources().getIdentifier("spacer", "id", getContext().getPackageName());
		
		((TextView)contentView.findViewById(spacer_id)).getLayoutParams().width = marginsize;
		((TextView)contentView.findViewById(spacer_id)).requestLayout();


		return contentView;
	}
	
  TreeSelectionListener treeSelectionListener;

	public void setOnTreeSelectionListener(TreeSelectionListener listener){
		this.treeSelectionListener = listener;
	}

	@Override
	public TreeNode getItem(int i) {
		return TreeState.displayNodes.get(i);
	}

}
