/*
 * Binds rows of a collapsible tree list held in the shared static TreeState.displayNodes, which
 * TreeListBuilder.LoadDisplayList rebuilds. Each row shows a node's name, indented by its level.
 * Expandable groups get an up or down arrow and leaves get a right arrow. Tapping a row or its
 * arrow toggles the node, rebuilds the list, refreshes it and notifies the listener. The static
 * group and strategy names decide which rows are drawn bold in the highlight colour.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class TreeListAdapter extends ArrayAdapter<TreeNode> {

	
	private final LayoutInflater inflater;
	TreeSelectionListener treeListener;

	/** this is used to update the tree list after clicking on the arrow icons */
	
	private View.OnClickListener arrowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleNode(v);
		}
	};
	/**
	 * Selection state shared by all instances: bUser chooses which fixed top-level group names may
	 * be highlighted, and the two names mark the selected group and the selected strategy.
	 */
	public static boolean bUser = true;
	public static String strGroupName = null;
	public static String strStrategyName = null;
	
	public TreeListAdapter(Context context) {
		// Rows do not use this layout, because getView inflates its own.
		super(context, android.R.layout.simple_gallery_item);
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Toggles the expanded state of the node whose position is stored in the
	 * view's tag, rebuilds the display list and notifies the listener.
	 */

	private void toggleNode(View v) {
		// The tag is the row position written during getView; -1 means no node.
		int position = (Integer) v.getTag();
		if (position != -1) {
			TreeNode oNode = TreeState.displayNodes.get(position);
			if (oNode.getIsExpanded() == TreeState.TRUE) {
				oNode.setIsExpanded(TreeState.FALSE);
			} else if (oNode.getNodeChildren() != null) {
				oNode.setIsExpanded(TreeState.TRUE);
			}
			TreeListBuilder.LoadDisplayList();
			notifyDataSetChanged();
			
			if (treeListener != null) {
				treeListener.OnSelectionChanged(oNode, position);
			}
		}
	}



	@Override
	public int getCount() {
		return TreeState.displayNodes.size();
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		if (convertView == null) {

			// Layout, view and drawable ids are found by name at run time, so renaming those
			// resources breaks the rows.
			int resId = this.getContext().getResources().getIdentifier("single_item", "layout", getContext().getPackageName());
			convertView = inflater.inflate(resId, parent, false);

			int idText = this.getContext().getResources().getIdentifier("text", "id", getContext().getPackageName());
			
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(idText);
			int idArrow = this.getContext().getResources().getIdentifier("arrow", "id", getContext().getPackageName());
			holder.arrow = (ImageView) convertView.findViewById(idArrow);
			
			
			int idArrowRight = this.getContext().getResources().getIdentifier("arrow_right", "id", getContext().getPackageName());
			holder.arrow_right = (ImageView) convertView.findViewById(idArrowRight);

			holder.position = position;

			final ViewHolder finalHolder = holder;
			
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Row clicks go through the arrow view, whose tag holds the most recently
					// bound position, so recycled rows toggle the right node.
					toggleNode(finalHolder.arrow);

				}				
			});
			
			holder.arrow.setOnClickListener(arrowClickListener);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TreeNode current = TreeState.displayNodes.get(position);
		String strTitle = current.getNodeName();
		holder.content.setText(strTitle);
		// The tag is updated on every bind because the row view may be reused for another
		// position.
		holder.arrow.setTag(position);
		
		int nIndx = current.getNodeLevel();
		
		if(nIndx == 0) {
			convertView.setBackgroundColor(Color.parseColor("#efefef"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}
		
		// A node is drawn as an expandable group when it is not at level 2, carries no strategy
		// item and has at least one child.
		if(nIndx != 2 && current.getStrategeItem() == null && current.getNodeChildren() != null && current.getNodeChildren().size() >= 1 ) {
			if (current.getIsExpanded() == TreeState.TRUE) {
				int resId = this.getContext().getResources().getIdentifier("icon_up_a", "drawable", getContext().getPackageName());
				holder.arrow.setBackgroundResource(resId);
			} else {
				int resId = this.getContext().getResources().getIdentifier("icon_down_a", "drawable", getContext().getPackageName());
				holder.arrow.setBackgroundResource(resId);
			}
			
			// The group is highlighted when it matches the selected group. At level 0 with a group
			// selected, it is also highlighted when its name is one of the fixed names allowed for
			// the current bUser value.
			if( (strGroupName != null && current.getGroupNM().equals(strGroupName)) || 
					(strGroupName != null && nIndx == 0 && bUser && current.getGroupNM().equals("나의전략")) ||
					(strGroupName != null && nIndx == 0 && !bUser && current.getGroupNM().equals("유진전략")) ||
					(strGroupName != null && nIndx == 0 && bUser && current.getGroupNM().equals("전체전략")) ){
				holder.content.setTypeface(ViewUtils.typefaceBold);
				holder.content.setTextColor(Color.parseColor("#f37274"));
			} else {
				holder.content.setTypeface(ViewUtils.typeface);
				holder.content.setTextColor(Color.parseColor("#000000"));
			}
			holder.arrow_right.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.VISIBLE);
			
		} else {
			
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			
			holder.arrow_right.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.GONE);
			
			// A strategy leaf is highlighted only when both its group and its title match the
			// selection.
			if(current.getStrategeItem() != null) {
				StrategyItem item = current.getStrategeItem();
				if(	strStrategyName != null && item.strGroupName.equals(strGroupName) &&
						item.strTitle.equals(strStrategyName)) {
					holder.content.setTypeface(ViewUtils.typefaceBold);
					holder.content.setTextColor(Color.parseColor("#f37274"));
				} else {
					holder.content.setTypeface(ViewUtils.typeface);
					holder.content.setTextColor(Color.parseColor("#000000"));
				}
			} else {
				// Other leaves are highlighted when their group matches, or at level 0 when no
				// group is selected.
				if((strGroupName != null && current.getGroupNM().equals(strGroupName)) || (strGroupName == null && nIndx == 0)) {
					holder.content.setTypeface(ViewUtils.typefaceBold);
					holder.content.setTextColor(Color.parseColor("#f37274"));
				} else {
					holder.content.setTypeface(ViewUtils.typeface);
					holder.content.setTextColor(Color.parseColor("#000000"));
				}
			}
		
			// Level-0 leaves other than one fixed group name always end grey and plain, overriding
			// the highlight chosen above.
			if(nIndx == 0 && !current.getGroupNM().equals("전체전략")) {
				convertView.setBackgroundColor(Color.parseColor("#efefef"));
				
				holder.content.setTypeface(ViewUtils.typeface);
				holder.content.setTextColor(Color.parseColor("#000000"));
			}
		}
		
		// Set the spacer
		float spacerDim = 15;
		// The indent grows by one step per level: if getPixel(15) returned 30, a level-2 row would
		// get 2 * 30 + 1 = 61 pixels.
		int spacerWidth = nIndx * (int)ViewUtils.getPixel(spacerDim) + 1;
		int idSpacer = this.getContext().getResources().getIdentifier("spacer", "id", getContext().getPackageName());
		TextView spacer = (TextView) convertView.findViewById(idSpacer);
		spacer.getLayoutParams().width = spacerWidth;
		spacer.requestLayout();

		return convertView;
	}
	

	public void setOnTreeSelectionListener(TreeSelectionListener listener) {
		treeListener = listener;
	}

	@Override
	public TreeNode getItem(int position) {
		return TreeState.displayNodes.get(position);
	}

	/** The views of one row, kept in the row's tag. */
	static class ViewHolder {
		TextView content;
		ImageView arrow;
		ImageView arrow_right;
		int position;
	}
}
