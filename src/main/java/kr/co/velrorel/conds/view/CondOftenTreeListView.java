/*
 * Shows groups and their string entries as a two-level tree inside a
 * StrategyOftenViewPopupController and, on any selection, writes the node's group name into the
 * popup's group-name field. setData flattens the map into StrategyNode2 rows, publishes them
 * through the shared static TreeState and TreeListBuilder, and installs a new TreeNodeAdapter that
 * reports selections back to this view. The popup controller passed to the constructor must not be
 * null, because every selection uses it.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import com.norsania.mi.ocr.TreeState;
import com.norsania.mi.ocr.TreeNodeAdapter;
import com.norsania.mi.ocr.StrategyNode2;
import com.norsania.mi.ocr.TreeListBuilder;
import com.norsania.mi.ocr.TreeNode;
import com.norsania.mi.ocr.TreeSelectionListener;

import java.util.ArrayList;
import java.util.Map;

public class CondOftenTreeListView extends ListView implements TreeSelectionListener {
    
    ArrayList<StrategyNode2> dataNodes = new ArrayList<StrategyNode2>();
    TreeNodeAdapter treeAdapter;
    StrategyOftenViewPopupController popupController; 
    
    private final int backgroundColor    = Color.parseColor("#ffffff");
    public int m_nTab = 0;
    
    public CondOftenTreeListView(Context context , StrategyOftenViewPopupController popupController) {
        super(context);
        this.setBackgroundColor(backgroundColor);
        this.popupController = popupController;
    }

	/**
	 * Group rows and child rows both carry their groupCode, so selecting either one fills in the
	 * same group name; the keyboard is hidden first.
	 */
	@Override
	public void OnSelectionChanged(Object selected, int selectedID) {
		TreeNode node = (TreeNode) selected;
		popupController.hideKeyboard();
		popupController.groupNameEdit.setText(node.getGroupNM());
    }

    /**
     * When isSetOrder is true, the existing rows are cleared; otherwise the new groups are
     * appended to them.
     */
    public void setData(final Map<String, Object> mapGroupList , ArrayList<String> groupNameList , boolean isSetOrder) {
		if(isSetOrder)
		{
			dataNodes.clear();
		}
		
		if(groupNameList.size() > 0)
        {
    		// The starting codes are offset by the current row count. Example: with 5 rows already
    		// present, new groups start at 1005 and their children at 10005.
    		int superID = 1000 + dataNodes.size();
    		int subID = 10000 + dataNodes.size();
    		
            for( int i=0; i<groupNameList.size(); i++ )
            {
                String groupCode = groupNameList.get(i);
                // Each listed name must map to an ArrayList of String, and each string becomes one
                // child's label.
                ArrayList<String> subList = (ArrayList<String>)mapGroupList.get(groupCode);
                String supName = groupCode + " (" + subList.size() + ")";
                String code = superID + "";
                dataNodes.add (new StrategyNode2(0, supName , code , "-1" , groupCode));
                for(int j=0; j<subList.size(); j++ )
                { 
                	// On tab 1 only the group rows are added, yet the label still counts every
                	// entry.
                	if(m_nTab != 1){
                		StrategyNode2 subItem = new StrategyNode2(1, subList.get(j) , subID + "" , superID + "" , groupCode);
                		                    	
                    	dataNodes.add(subItem);
                    	subID++;
                	}
                }
                superID++;
            }
        }
        
        // This writes the shared static TreeState, replacing what any other tree view put there.
        TreeState.dataList = dataNodes;
        TreeState.nodes = TreeListBuilder.LoadInitialNodes (TreeState.dataList);
        TreeListBuilder.LoadDisplayList ();
        
        treeAdapter = new TreeNodeAdapter(this.getContext());
        treeAdapter.setOnTreeSelectionListener (this);
        
		this.setAdapter (treeAdapter);
    }
}
