/*
 * Shows strategy groups and their strategies as a two-level tree and copies the chosen strategy
 * into the edit fields of a StrategyGroupViewController. setData flattens the group map into
 * StrategyNode2 rows: group rows at level 0 with parent "-1", and strategy rows at level 1 whose
 * parent is the group's code. It then writes the rows into the static TreeState, has
 * TreeListBuilder build the nodes and display list, and installs a fresh CondTreeAdapter with this
 * view as its selection listener. The ID counters persist across calls, so appended data keeps
 * numbering where the last call stopped.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.TreeState;
import com.norsania.mi.ocr.StrategyNode2;
import com.norsania.mi.ocr.TreeListBuilder;
import com.norsania.mi.ocr.TreeNode;
import com.norsania.mi.ocr.TreeSelectionListener;

import java.util.ArrayList;
import java.util.Map;

public class CondMngTreeListView extends ListView implements TreeSelectionListener {
    
    /**
     * This flat list holds every row ever added since the last reset; setData appends to it unless
     * told to clear it.
     */
    ArrayList<StrategyNode2> dataNodes = new ArrayList<StrategyNode2>();
    CondTreeAdapter treeAdapter;
    StrategyGroupViewController groupViewController; 
    
	StrategyItem selectedItem;
	StrategyItem selectedGroupItem;
	StrategyItem selectedTabItem;

    private final int backgroundColor    = Color.parseColor("#ffffff");
    public int m_nTab = 0;
    /**
     * Group codes start at 1000 and strategy codes at 10000. Each setData call continues from
     * where the previous call left off.
     */
    private int nextSuperID = 1000;
    private int nextSubID = 10000;
    
    public CondMngTreeListView(Context context , StrategyGroupViewController groupViewController) {
        super(context);
        this.setBackgroundColor(backgroundColor);
        this.groupViewController = groupViewController;
    }

	/**
	 * This XML constructor leaves groupViewController null, so setGroupView must be called before
	 * the first selection.
	 */
	public CondMngTreeListView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.setBackgroundColor(backgroundColor);
        
    }

	/**
	 * Only childless nodes that carry a StrategyItem update the form; group rows and plain leaves
	 * are ignored.
	 */
	@Override
	public void OnSelectionChanged(Object selected, int selectedID) {
		TreeNode node = (TreeNode) selected;
		if(node.getNodeChildren()==null){
			String nodeName = node.getNodeName();
			int pointIndex = nodeName.indexOf(" (");
			
			StrategyItem item = node.getStrategeItem();
			if( item != null)
			{
				selectedItem = item;
				// The group and tab items are read from the adapter at selection time, so they
				// reflect whatever the current adapter holds.
				selectedGroupItem = treeAdapter.upperItem;
				selectedTabItem = treeAdapter.lowerItem;
				
				// The three edit fields receive the group name, title and memo, which requires
				// groupViewController to be set.
				groupViewController.spareEdit.setText(selectedItem.strGroupName);
				groupViewController.strategyNameEdit.setText(selectedItem.strTitle);
				groupViewController.descriptionEdit.setText(selectedItem.strMemo);
				
			}
		}
    }

    /**
     * Rebuilds the tree from mapGroupList, keyed by the names in groupNameList, and replaces the
     * adapter on every call.
     */
    public void setData(final Map<String, Object> mapGroupList , ArrayList<String> groupNameList , boolean isFavorite) {
		if(isFavorite)
		{
			// When isFavorite is true, the rows are replaced and numbering restarts; when it is
			// false, the new groups are appended after the existing rows.
			dataNodes.clear();
			nextSuperID = 1000;
			nextSubID = 10000;
		}
		
		if(groupNameList.size() > 0)
        {
			int superID = nextSuperID;
			int subID = nextSubID;
            for( int i=0; i<groupNameList.size(); i++ )
            {
                String groupCode = groupNameList.get(i);
                // Every listed name must map to an ArrayList of StrategyItem, otherwise this cast
                // or the size call below throws.
                ArrayList<StrategyItem> subList = (ArrayList<StrategyItem>)mapGroupList.get(groupCode);
                // Example: group "A" holding 3 strategies gets the label "A (3)"; the count is the
                // full list size even when m_nTab hides the children.
                String supName = groupCode + " (" + subList.size() + ")";
                String code = superID + "";
                dataNodes.add (new StrategyNode2(0, supName , code ,"-1" , groupCode));
                for( int j=0; j<subList.size(); j++ )
                { 
                	// On tab 1 only the group rows are added, and subID does not advance. Example
                	// on another tab: groups of 2 and 1 strategies from a reset get codes 1000 and
                	// 1001, with children 10000 through 10002, and the next call starts at 1002
                	// and 10003.
                	if(m_nTab != 1){
                		StrategyNode2 subItem = new StrategyNode2(1, subList.get(j).strTitle ,subID + "" , superID + "" , groupCode);
                    	subItem.setStrategeItem(subList.get(j));
                	
                		dataNodes.add(subItem);
                		subID++;
                	}
                }
                superID++;
            }
			nextSuperID = superID;
			nextSubID = subID;
        }
		
        // TreeState is static and is also written by the other tree views in this package, so the
        // most recent setData call from any of them replaces its contents.
        TreeState.dataList = dataNodes;
        TreeState.nodes = TreeListBuilder.LoadInitialNodes (TreeState.dataList);
        TreeListBuilder.LoadDisplayList ();
        
        treeAdapter = new CondTreeAdapter(this.getContext());
        treeAdapter.setOnTreeSelectionListener (this);
        this.setAdapter (treeAdapter);
    }
    
    public void setGroupView(StrategyGroupViewController groupViewController) {
    	this.groupViewController = groupViewController;
    }
}
