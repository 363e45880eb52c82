/*
 * Lists either condition items or strategies through the shared static TreeState and a
 * CondListAdapter, and routes selections to the CondTabBarController. setData flattens a condition
 * hierarchy of up to three levels into a single level of leaf rows, optionally sorted by name. The
 * isLift form of setStrategyData builds "나의전략" and "예시전략" root rows, with group and strategy rows
 * beneath them. The groupCode form lists one group's strategies as a flat list. Selecting a leaf
 * that carries a strategy calls changeStrategy; selecting a leaf whose name has a count suffix
 * calls checkModifyConditionGroup. The controller must be set before any loader runs, because each
 * loader passes it to the new adapter.
 */
package kr.co.velrorel.conds.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.TreeState;
import com.norsania.mi.ocr.StrategyNode2;
import com.norsania.mi.ocr.TreeListBuilder;
import com.norsania.mi.ocr.TreeNode;
import com.norsania.mi.ocr.TreeSelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CondTreeListView extends ListView implements TreeSelectionListener {
    
    ArrayList<String> groupNames = new ArrayList<String>();
    List<CondItem> items = null;
    ArrayList<StrategyNode2> nodeList = new ArrayList<StrategyNode2>();
    CondListAdapter treeAdapter;
    CondTabBarController tabBarController; 
    
    private final int backgroundColor    = Color.parseColor("#ffffff");
    /**
     * When m_nTab is 1, the strategy loaders add no strategy rows.
     */
    public int m_nTab = 0;
    
    public CondTreeListView(Context context, ArrayList<String> groupNames, List<CondItem> items) {
        super(context);
        this.groupNames = groupNames;
        this.items = items;
        setBackgroundColor(backgroundColor);
    }
    
    public CondTreeListView(Context context) {
        super(context);
        setBackgroundColor(backgroundColor);
    }

	public CondTreeListView(Context context, AttributeSet attrs) {
        super(context,attrs);
        setBackgroundColor(backgroundColor);
        
    }

	/**
	 * The list first scrolls to the position given by selectedID, and then only childless nodes
	 * are acted on.
	 */
	@Override
	public void OnSelectionChanged(Object selected, int selectedID) {
		setSelection(selectedID);
		
		TreeNode node = (TreeNode) selected;
		if(node.getNodeChildren()==null){
			String nodeName = node.getNodeName();
			int pointIndex = nodeName.indexOf(" (");
			String name = null;
			
			if( node.getStrategeItem() != null ) {
				StrategyItem st = node.getStrategeItem();
				getCondTabBarController().changeStrategy(st);
			} else if ( pointIndex > 0 ) {
				name = nodeName.substring(0, pointIndex);
				long groupID = node.getID();
				if ( groupID < 2000 ) {
					getCondTabBarController().checkModifyConditionGroup(name, true);
				} else {
					getCondTabBarController().checkModifyConditionGroup(name, false);
				}
			}
		}
    }
    
	public CondTabBarController getCondTabBarController() {
        return tabBarController;
    }
	
	/**
	 * Does nothing before the first loader has created an adapter.
	 */
	public void refresh () {
        if (treeAdapter != null) {
            treeAdapter.notifyDataSetInvalidated();            
        }

    }
    
    public void setCondTabBarController(CondTabBarController tabBarController) {
        this.tabBarController = tabBarController;
    }

    /**
     * Always starts from an empty row list. Every row is level 0 with parent "-1", and its id
     * counts up from 1 in visit order.
     */
    public void setData(final List<CondItem> items , boolean isSetOrder) {
		nodeList.clear();
		if(items.size() > 0)
        {
			int id = 1;
			for( int group =0; group<items.size(); group++ ) {
				CondItem parent = items.get(group);
				List<CondItem> subItems = parent.items;
				// Only the deepest items become rows; a parent with children is never shown
				// itself. Example: a parent with sub A (holding conditions c1 and c2) and sub B
				// (with no children) yields the rows c1, c2 and B with ids 1, 2 and 3.
				if ( subItems != null && subItems.size() >= 1 ) {
					for ( int sub = 0; sub < subItems.size(); sub++ ) {
						// 3단 - 그룹 - 조건그룹 - 조건
						List<CondItem> subItems2 = subItems.get(sub).items; 
						 if ( subItems2 != null && subItems2.size() >= 1 ) {
							 for ( int sub2 = 0; sub2 < subItems2.size(); sub2++ ) {
								 StrategyNode2 subItem = new StrategyNode2(0, subItems2.get(sub2).title, "" + id, "-1", "" );
								 subItem.setCondItem( subItems2.get(sub2));
								 nodeList.add(subItem);
								 id++;
		                    }
	                    } 
						 // 2단
						 else {
    						 StrategyNode2 subItem = new StrategyNode2(0, subItems.get(sub).title, "" + id, "-1", "" );
    						 subItem.setCondItem( subItems.get(sub));
    					 	 nodeList.add(subItem);
    					 	 id++;
						 }
					}
					
					
                } 
				// 1단
				else {
					StrategyNode2 subItem = new StrategyNode2(0, parent.title, "" + id, "-1", "" );
					subItem.setCondItem( parent);
					nodeList.add(subItem);
					id++;
				}
				
				
                // The sort runs after each parent is processed, so the final list is ordered by
                // upper-cased name no matter the input order, and the numeric ids no longer follow
                // row order.
                if(isSetOrder){
                    Collections.sort(nodeList,new Comparator<StrategyNode2>() {
						@SuppressLint("DefaultLocale")
						@Override public int compare(StrategyNode2 one,StrategyNode2 other) {

							return one.getName().toUpperCase().compareTo(other.getName().toUpperCase());
						}
					});
                }
            }
        }
		
		// The adapter is dropped before TreeState is rebuilt, and a new one is created from the
		// rebuilt state.
		treeAdapter = null;
		
		TreeState.dataList = nodeList;
		TreeState.nodes = TreeListBuilder.LoadInitialNodes(TreeState.dataList);
        TreeListBuilder.LoadDisplayList ();
        
        treeAdapter = new CondListAdapter(this.getContext());
        treeAdapter.setCondTabBarController(getCondTabBarController());
        treeAdapter.setOnTreeSelectionListener (this);
        
        this.setAdapter (treeAdapter);
    }

    /**
     * When isLift is true, the rows are cleared and the two root rows with codes "2" and "3" are
     * added. When it is false, rows are appended without clearing, so a prior isLift call must
     * have left at least two rows, because row 1 is renamed at the end.
     */
    public void setStrategyData(final Map<String, Object> mapGroupList , ArrayList<String> groupNameList , boolean isLift) {
		if(isLift)
		{
			nodeList.clear();
			nodeList.add (new StrategyNode2(0, "나의전략" , "2" ,"-1" , ""));
			nodeList.add (new StrategyNode2(0, "예시전략" , "3" ,"-1" , ""));
		}
		
		// Groups and strategies are numbered from 1000 and 10000 for isLift, and from 2000 and
		// 20000 otherwise.
		int superID = 1000;
		int subID = 10000;
		
		if ( !isLift ){
			superID = 2000;
			subID = 20000;
		}
		
		int iCount = 0;
		
		if(groupNameList.size() > 0)
        {
            for( int i=0; i<groupNameList.size(); i++ )
            {
                String groupCode = groupNameList.get(i);
                ArrayList<StrategyItem> subList = (ArrayList<StrategyItem>)mapGroupList.get(groupCode);
                String supName = groupCode + " (" + subList.size() + ")";
                String code = superID + "";
                if ( isLift ){
                    
                	// Group rows sit at level 1 under root code "2" when isLift is true and under
                	// "3" otherwise.
                	nodeList.add (new StrategyNode2(1, supName , code ,"2" , groupCode));
                }else{
                	nodeList.add (new StrategyNode2(1, supName , code ,"3" , groupCode));
                }
                for( int j=0; j<subList.size(); j++ )
                { 
                	if(m_nTab != 1){
                		StrategyNode2 subItem = new StrategyNode2(2, subList.get(j).strTitle ,subID + "" , superID + "" , groupCode);
	                    subItem.setStrategeItem(subList.get(j));
	                    nodeList.add(subItem);
	                    
	                    if(isLift){
	                    	// In the isLift case each strategy also gets a second level-1 row with
	                    	// the same code, under parent code "1".
	                    	StrategyNode2 subItem2 = new StrategyNode2(1, subList.get(j).strTitle ,subID + "" , "1" , groupCode);
		                    subItem2.setStrategeItem(subList.get(j));
		                    nodeList.add(subItem2);
	                    }
	                    
	                    subID++;
					}
                	// iCount counts every strategy even on tab 1, so the root label shows the full
                	// total.
                	iCount++;
                }
                superID++;
            }
        }
		
		if(isLift){
			// Example: groups with 3 strategies and 1 strategy give the label "나의전략 (4)".
			nodeList.get(0).setName("나의전략 (" + iCount + ")");
		}else{
			nodeList.get(1).setName("예시전략 (" + iCount + ")");
		}
		
		TreeState.dataList = nodeList;
		TreeState.nodes = TreeListBuilder.LoadInitialNodes(TreeState.dataList);
        TreeListBuilder.LoadDisplayList ();
        
        treeAdapter = new CondListAdapter(this.getContext());
        treeAdapter.setCondTabBarController(getCondTabBarController());
        treeAdapter.setOnTreeSelectionListener (this);
        
        this.setAdapter (treeAdapter);
    }

    /**
     * Lists only groupCode's strategies at level 0. groupNameList serves only as a non-empty
     * check, so groupCode must map to an ArrayList of StrategyItem.
     */
    public void setStrategyData(final Map<String, Object> mapGroupList , ArrayList<String> groupNameList, String groupCode) {
		nodeList.clear();
		
		int id = 1;
		
		if(groupNameList.size() > 0)
        {
			ArrayList<StrategyItem> subList = (ArrayList<StrategyItem>)mapGroupList.get(groupCode);
			for( int j=0; j<subList.size(); j++ )
            { 
            	if(m_nTab != 1){
            		StrategyNode2 subItem = new StrategyNode2(0, subList.get(j).strTitle ,id + "", "-1", groupCode);
                    subItem.setStrategeItem(subList.get(j));
                    nodeList.add(subItem);
				}
            }
        }
		
		TreeState.dataList = nodeList;
		TreeState.nodes = TreeListBuilder.LoadInitialNodes(TreeState.dataList);
        TreeListBuilder.LoadDisplayList ();
        
        treeAdapter = new CondListAdapter(this.getContext());
        treeAdapter.setCondTabBarController(getCondTabBarController());
        treeAdapter.setOnTreeSelectionListener (this);
        
        this.setAdapter (treeAdapter);
    }
}
