/*
 * Shows the condition search list as a tree whose rows come from the shared TreeState.displayNodes
 * rather than from the adapter's own array, so TreeListBuilder.LoadDisplayList followed by
 * notifyDataSetChanged is what changes what appears. Leaf condition rows are built by
 * bindConditionItemView with favorite, config and delete controls; other rows are expandable
 * headers. Taps on rows and controls go through toggleExpanded, selectTreeRow, addFavorite and
 * didTapDeleteBtn, which edit the favorite and recent lists on the CondTabBarController, save
 * them, and keep the matching CondSection items and count strings in step. A controller must be
 * set with setCondTabBarController before rows are bound or tapped.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.CondSection;
import com.norsania.mi.ocr.TreeState;
import com.norsania.mi.ocr.TreeItemHolder;
import com.norsania.mi.ocr.TreeListBuilder;
import com.norsania.mi.ocr.TreeNode;
import com.norsania.mi.ocr.TreeSelectionListener;

import java.util.Iterator;
import java.util.List;

public class CondListAdapter extends ArrayAdapter<TreeNode> implements SectionIndexer {
    /**
     * Inclusive range of the Unicode Hangul syllables block, used with HANGUL_BASE_UNIT to turn a
     * first character into an index section.
     */
    public final static int HANGUL_BEGIN_UNICODE = 0xAC00;
    public final static int HANGUL_END_UNICODE = 0xD7A3;

    /**
     * Number of Hangul syllables that share one leading consonant in Unicode, so dividing an
     * offset from HANGUL_BEGIN_UNICODE by it gives the leading consonant's index.
     */
    public final static int HANGUL_BASE_UNIT = 588;

    /**
     * ASCII '0' to '9', matched against the upper-cased first character for section 0.
     */
    public final static int NUMBER_BEGIN_UNICODE = 0x30;
    public final static int NUMBER_END_UNICODE = 0x39;

    /**
     * ASCII 'A' to 'Z'; because titles are upper-cased first, lowercase initials also fall in
     * section 1.
     */
    public final static int ALPHABET_BEGIN_UNICODE = 0x41;
    public final static int ALPHABET_END_UNICODE = 0x5A;

    private final LayoutInflater inflater;
    /**
     * Package-visible and set through setCondTabBarController; nearly every handler dereferences
     * it, so it must be set before the list is shown.
     */
    CondTabBarController condTabBarController;

	public CondListAdapter(Context context) {
		super(context, android.R.layout.simple_gallery_item);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    /**
     * A new row is inflated on every call and contentView is not reused; the holder goes in the
     * row's tag so getView can tell these rows apart from TreeItemHolder rows. All ids are looked
     * up by name in the app's package.
     */
    private View bindConditionItemView(int position, View contentView, ViewGroup parent, final CondItem item, int level, int levelLength) {
        final Context context = getContext();

        int listviewItemId = context.getResources().getIdentifier("cond_listview_item", "layout", context.getPackageName());
        LayoutInflater inflater  = LayoutInflater.from(context);
        View listviewItemView = inflater.inflate(listviewItemId, parent, false);

        final ConditionItemHolder holder = new ConditionItemHolder();

        int condTitleTextViewId = context.getResources().getIdentifier("tv_cond_title", "id", context.getPackageName());
        holder.titleText = (TextView)listviewItemView.findViewById(condTitleTextViewId);

        int favoriteLayoutId = context.getResources().getIdentifier("rl_favorite", "id", context.getPackageName());
        holder.favoriteLayout = (RelativeLayout)listviewItemView.findViewById(favoriteLayoutId);

        int favoriteCheckId = context.getResources().getIdentifier("chk_favorite", "id", context.getPackageName());
        holder.favoriteCheck = (CheckBox)listviewItemView.findViewById(favoriteCheckId);

        int configLayoutId = context.getResources().getIdentifier("rl_config", "id", context.getPackageName());
        holder.configLayout = (RelativeLayout)listviewItemView.findViewById(configLayoutId);

        int deleteLayoutId = context.getResources().getIdentifier("rl_Delete", "id", context.getPackageName());
        holder.deleteLayout = (RelativeLayout)listviewItemView.findViewById(deleteLayoutId);

        int imgDeleteId = context.getResources().getIdentifier("imgDelete", "id", context.getPackageName());
        ImageView imgDeleteView = (ImageView)listviewItemView.findViewById(imgDeleteId);
        // The delete icon gets a fixed 18 by 18 size scaled through ConditionUtil, replacing
        // whatever the layout declared.
        RelativeLayout.LayoutParams deleteImageParams = new RelativeLayout.LayoutParams(
                (int)ConditionUtil.getPixel_W(18), (int)ConditionUtil.getPixel_H(18));
        imgDeleteView.setLayoutParams(deleteImageParams);

        // Hidden first so a row is never shown with both delete and config visible before the
        // section check below decides.
        holder.deleteLayout.setVisibility(View.GONE);

        listviewItemView.setTag(holder);
        ConditionUtil.setGlobalFont((ViewGroup)listviewItemView);
        String title = item.title;
        // For a level 0 item that has children, the count is appended, e.g. "Price" with 3 items
        // becomes "Price(3)", and the favorite control is hidden; grouped items lose it too.
        if(level == 0) {
            List<CondItem> condItems = item.items;
            if(condItems != null && condItems.size() > 0) {
                title += "(" + item.items.size() + ")";
                holder.favoriteLayout.setVisibility(View.GONE);
            }
            if(item.strGroupName != null) {
                holder.favoriteLayout.setVisibility(View.GONE);
            }
        }
        // The title is parsed as HTML, so markup inside a title is rendered rather than shown as
        // text.
        holder.titleText.setText(Html.fromHtml(title));
        // The tag carries the CondItem, and all the listeners below read the item back from it
        // instead of capturing the parameter.
        holder.titleText.setTag(item);
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTreeRow(holder.titleText.getTag());
            }
    	});

        holder.configLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTreeRow(holder.titleText.getTag());
            }
        });

        holder.favoriteCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addFavorite(holder.favoriteCheck.isChecked(), holder.favoriteCheck, (CondItem)holder.titleText.getTag());
            }
        });

        // Tapping the larger favorite area simulates a checkbox click, which toggles the box and
        // then runs the listener above, so both paths end in addFavorite with the new checked
        // state.
        holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.favoriteCheck.performClick();
            }
        });

        // Favorite state is matched by title, not by object identity.
        if(getCondTabBarController().containsFavorite(item.title)) {
            holder.favoriteCheck.setChecked(true);
        } else {
            holder.favoriteCheck.setChecked(false);
        }

        // the delete button is only shown in the unfiltered recent list
        if(getCondTabBarController().condListController.selectedSection.name.equals("최근") && !getCondTabBarController().condListController.bIsFiltered) {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.configLayout.setVisibility(View.GONE);        
        } else {
            holder.deleteLayout.setVisibility(View.GONE);
            holder.configLayout.setVisibility(View.VISIBLE);
        }

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                didTapDeleteBtn(holder.favoriteCheck.isChecked(), null, (CondItem)holder.titleText.getTag());
            }
        });

        // Indent grows with tree depth; if getPixel(15) returns 15, depth 2 gives 2 * 15 + 1 = 31,
        // and depth 0 still leaves a 1 pixel spacer.
        int marginBySize = (levelLength * (int)ConditionUtil.getPixel(15)) + 1;
        int spacerId = getContext().getResources().getIdentifier("spacer", "id", getContext().getPackageName());
        ((TextView) listviewItemView.findViewById(spacerId)).getLayoutParams().width = marginBySize;
        ((TextView)listviewItemView.findViewById(spacerId)).requestLayout();

        return listviewItemView;
    }
	
	 /**
	  * isChecked is the checkbox's new state; button is reverted to the old state if saving fails,
	  * so the box, the list and storage agree.
	  */
	 public void addFavorite(boolean isChecked, CompoundButton button, CondItem item) {
	        int i;
	        List<CondItem> items = null;
	        CondSection favoriteSection = null;
	        // Finds the section named "즐겨찾기"; after the loop favoriteSection is that section, or
	        // null when none exists, and the section updates below are then skipped.
	        Iterator<CondSection> iterator = getCondTabBarController().sections.iterator();
	        do {
	            if(!iterator.hasNext()) {
	                favoriteSection = null;
	                break;
	            }

	            favoriteSection = iterator.next();
	        }
	        while(!favoriteSection.name.equals("즐겨찾기"));

	        if(isChecked) {
	            // Added to the list before saving, and removed again when saving fails.
	            getCondTabBarController().g_favoriteCondList.add(item);
	            if(!getCondTabBarController().saveFavoriteStorage()) {
	                // Rolls back both the in-memory list and the checkbox so nothing shows as a
	                // favorite that was not stored.
	                getCondTabBarController().g_favoriteCondList.remove(item);
	                button.setChecked(false);
	                return;
	            }

	            if(favoriteSection != null) {
	                favoriteSection.add(item);
	                // count is kept as a decimal string of the item count.
	                favoriteSection.count = "" + favoriteSection.items.size();
	            }
	        }
	        else {
	            // Removal is by title, and on a failed save the same item object is put back and
	            // the box re-checked.
	            getCondTabBarController().removeFavorite(item.title);
	            if(!getCondTabBarController().saveFavoriteStorage()) {
	                getCondTabBarController().g_favoriteCondList.add(item);
	                button.setChecked(true);
	                return;
	            }

	            if(favoriteSection != null) {
	                items = favoriteSection.items;
	                // Walks backwards so removing an entry does not shift the indices still to be
	                // visited; every entry with the same title is removed.
	                for(i = items.size() - 1; i >= 0; --i) {
	                    if(items.get(i).title.equals(item.title)) {
	                        items.remove(i);
	                    }
	                }

	                favoriteSection.count = "" + favoriteSection.items.size();
	            }
	        }
	    }
	 
	    /**
	     * Removes the item from the recent list by object equality, saves it, and points the "최근"
	     * section at the same list object so later edits to g_recentCondList show up there too;
	     * refreshList then redraws the visible list.
	     */
	    public void didTapDeleteBtn(boolean isChecked, CompoundButton button, CondItem item) {
	        getCondTabBarController().g_recentCondList.remove(item);
	        getCondTabBarController().saveRecentStorage();
	       
	        Iterator<CondSection> iterator = getCondTabBarController().sections.iterator();
	        while(true) {
	            if(!iterator.hasNext()) {
	                break;
	            }

	            CondSection section = iterator.next();
	            if(section.name.equals("최근")) {
	                section.items = getCondTabBarController().g_recentCondList;
	                section.count = "" + section.items.size();
	                break;
	            }
	        }
	     
	        getCondTabBarController().condListController.refreshList();  
	    }

	    public CondTabBarController getCondTabBarController() {
	        return condTabBarController;
	    }

	    /**
	     * Size and items come from the static TreeState.displayNodes, so every adapter reading it
	     * shows the same rows.
	     */
	    public int getCount() {
	        return TreeState.displayNodes.size();
	    }

	    public long getItemId(int position) {
	        return ((long)position);
	    }

	    // section 0: digits, 1: latin letters, 2 and up: Hangul blocks of HANGUL_BASE_UNIT; 35 jumps to the top
	    public int getPositionForSection(int section) {
	        // Positions are searched from the top and the first matching row is returned; -1 means
	        // no row starts with a character of that section.
	        if(section == 35) {
	            return 0;
	        }

	        for(int i=0; i<TreeState.displayNodes.size(); i++) {
	            CondItem condItem = TreeState.displayNodes.get(i).getCondItem();
	            if(condItem == null || condItem.title == null || condItem.title.length() == 0) {
	                continue;
	            }
	            // Upper-casing the whole title only matters for its first character, which decides
	            // the section.
	            String firstCharacter = condItem.title.toUpperCase();

	            char firstChar = firstCharacter.charAt(0);                  
	            if(section == 0 && (firstChar >= NUMBER_BEGIN_UNICODE && 
	            		firstChar <= NUMBER_END_UNICODE)) {
	                return i;
	            } else if(section == 1 && (firstChar >= ALPHABET_BEGIN_UNICODE &&
	            		firstChar <= ALPHABET_END_UNICODE)) {
	                return i;
	            } else if((firstChar - HANGUL_BEGIN_UNICODE) / 588 + 2 == section) {
	                return i;
	            }
	        }
	        return -1;
	    }

	    /**
	     * Every position reports section 0, and no section labels are supplied.
	     */
	    public int getSectionForPosition(int position) {
	        return 0;
	    }

	    public Object[] getSections() {
	        return null;
	    }
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final Context context = getContext();
		TreeNode node = TreeState.displayNodes.get(position);

		CondItem item = node.getCondItem();
		int nodeLevel = node.getNodeLevel();

		// Condition items without children are drawn by bindConditionItemView at level 1 with the
		// node's depth as indent; all other nodes use the single_item layout below.
		if(item != null && (item.items == null || item.items.size() == 0)) {
            return this.bindConditionItemView(position, contentView, parent, item, 1, nodeLevel);
		} else if (contentView == null || !(contentView.getTag() instanceof TreeItemHolder)) {
			int id = context.getResources().getIdentifier("single_item", "layout", context.getPackageName());
            contentView = this.inflater.inflate(id, parent, false);
            TreeItemHolder viewHolder = new TreeItemHolder();
            viewHolder.content = (TextView)contentView.findViewById(context.getResources().getIdentifier("text", "id", context.getPackageName()));
			viewHolder.arrow = (ImageView)contentView.findViewById(context.getResources().getIdentifier("arrow", "id", context.getPackageName()));
			viewHolder.arrow_right = (ImageView)contentView.findViewById(context.getResources().getIdentifier("arrow_right", "id", context.getPackageName()));
			// position is recorded only when the view is first inflated; the current position
			// travels in the arrow's tag, set on every bind.
			viewHolder.position = position;
			
			contentView.setTag(viewHolder);
			ConditionUtil.setGlobalFont((ViewGroup)contentView);
		}

		final TreeItemHolder viewHolder = (TreeItemHolder)contentView.getTag();
		viewHolder.content.setText(node.getNodeName());
	
		// toggleExpanded reads the row index from this tag, and the row click passes the arrow
		// too, so both take the same path.
		viewHolder.arrow.setTag(Integer.valueOf(position));
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExpanded(viewHolder.arrow);
			}
		});
		viewHolder.arrow.setOnClickListener(arrowClickListener);

		// Background is chosen by depth first and is then overridden to white for rows that cannot
		// expand.
		if (nodeLevel == 0) {
			contentView.setBackgroundColor(Color.parseColor("#f2f2f2"));
		} else {
			contentView.setBackgroundColor(Color.parseColor("#fafafa"));
		}
		
		// Rows at depth 2, rows holding a strategy item, and rows without children show the right
		// arrow and cannot expand; the others show an up or down arrow for their expanded state.
		if(nodeLevel == 2 || node.getStrategeItem() != null || node.getNodeChildren() == null || node.getNodeChildren().size() < 1){
			
			contentView.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.arrow_right.setVisibility(View.VISIBLE);
			viewHolder.arrow.setVisibility(View.GONE);
		}else{
			
			if(node.getIsExpanded() == TreeState.TRUE){
				int icon_up_a = context.getResources().getIdentifier("icon_up_a", "drawable", context.getPackageName());
				viewHolder.arrow.setBackgroundResource(icon_up_a);
			}else {
				int icon_down_a = context.getResources().getIdentifier("icon_down_a", "drawable", context.getPackageName());
				viewHolder.arrow.setBackgroundResource(icon_down_a);
			}
			viewHolder.arrow_right.setVisibility(View.GONE);
			viewHolder.arrow.setVisibility(View.VISIBLE);
		}
			int marginBySize = (nodeLevel * (int)ConditionUtil.getPixel(15)) + 1;
		
			int spacerId = getContext().getResources().getIdentifier("spacer", "id", getContext().getPackageName());
			((TextView)contentView.findViewById(spacerId)).getLayoutParams().width = marginBySize;
			((TextView)contentView.findViewById(spacerId)).requestLayout();
		
		return contentView;
	}

    /**
     * The two checks are independent; an object that is neither type does nothing. A strategy sets
     * the compound controller's flag and closes the list through the back button, while a
     * condition is recorded as recent and opened in the description view.
     */
    public void selectTreeRow(Object item) {

		if(item instanceof StrategyItem) {
            getCondTabBarController().compoundController.bStrategySelected = true;
            getCondTabBarController().condListController.btnBack.performClick();
        }

        if(item instanceof CondItem) {
            getCondTabBarController().condListController.hideKeyboard();
            CondItem condItem = (CondItem)item;
            addToRecent(condItem);
			getCondTabBarController().openDescriptionView(condItem, null, false, 0);
        }
    }

    // keeps at most 30 recent conditions, newest first, one entry per condGbn
    private void addToRecent(CondItem item) {
        // First trims the list to 29 entries, e.g. 30 entries lose index 29, so after the possible
        // duplicate removal and the insert at the front there are never more than 30.
        if(getCondTabBarController().g_recentCondList.size() >= 30) {
            for(int i = getCondTabBarController().g_recentCondList.size() - 1; i >= 29; --i) {
                getCondTabBarController().g_recentCondList.remove(i);
            }
        }

        // Walks backwards and removes every earlier entry with the same condGbn, so re-selecting a
        // condition moves it to the front instead of adding a copy.
        for(int i = getCondTabBarController().g_recentCondList.size() - 1; i >= 0; --i) {
            CondItem recentItem = getCondTabBarController().g_recentCondList.get(i);
            if(recentItem.condGbn.equals(item.condGbn)) {
                getCondTabBarController().g_recentCondList.remove(recentItem);
            }
        }

        getCondTabBarController().g_recentCondList.add(0, item);
        getCondTabBarController().saveRecentStorage();

        Iterator<CondSection> i = getCondTabBarController().sections.iterator();
        while(true) {
            if(!i.hasNext()) {
                break;
            }

            CondSection section = i.next();
            if(section.name.equals("최근")) {
                // The section shares the list object itself rather than a copy, and its count
                // string is refreshed to match.
                section.items = getCondTabBarController().g_recentCondList;
                section.count = "" + section.items.size();
                break;
            }
        }

    }

    public void setCondTabBarController(CondTabBarController viewController) {
        condTabBarController = viewController;
    }
    
    public void setOnTreeSelectionListener(TreeSelectionListener listener){
		this.treeSelectionListener = listener;
	}

	@Override
	public TreeNode getItem(int i) {
		return TreeState.displayNodes.get(i);
	}

    /**
     * v must carry the row index as an Integer tag. Expanding happens only when the node has a
     * child list; collapsing always happens. The display list is rebuilt before notifying, and pos
     * passed to the listener is the index from before the rebuild.
     */
    private void toggleExpanded(View v){
		int pos = (Integer)v.getTag();
		if(pos!=-1){
			TreeNode node = TreeState.displayNodes.get(pos);
			
			if(node.getIsExpanded() == TreeState.TRUE){
				node.setIsExpanded(TreeState.FALSE);			
			}
			else {	
				if(node.getNodeChildren() != null){
					node.setIsExpanded(TreeState.TRUE);								
				}
			}
			
				
			TreeListBuilder.LoadDisplayList();
			notifyDataSetChanged();
			// A node holding a strategy item is also selected, which closes the list through
			// selectTreeRow.
			if(node.getStrategeItem() != null)
				this.selectTreeRow(node.getStrategeItem());
			
			if(this.treeSelectionListener!=null){
				treeSelectionListener.OnSelectionChanged(node, pos);
			}
		}
	}
	
	/**
	 * One shared listener serves every row; it works because each arrow's tag holds its own
	 * position.
	 */
	private View.OnClickListener arrowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			toggleExpanded(v);
		}
	};

	TreeSelectionListener treeSelectionListener;
    
    /**
     * Holds a condition row's views; it is stored in the row's tag and read back by the click
     * listeners.
     */
    class ConditionItemHolder {
    	private TextView titleText;
		private RelativeLayout favoriteLayout;
		private CheckBox favoriteCheck;
		private RelativeLayout configLayout;
		private RelativeLayout deleteLayout;
    }
}
