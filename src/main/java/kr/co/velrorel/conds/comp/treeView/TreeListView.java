/*
 * Shows strategy conditions as an expandable tree in a white ListView and passes leaf selections
 * to a CondTabBarController. setInitStrategyTree must run first to place three root nodes at
 * indices 0 to 2. setData then appends group and item nodes for one strategy set and relabels
 * those roots with a count. Both methods publish the list through TreeState's static fields,
 * rebuild it with TreeListBuilder and attach a new TreeListAdapter. Only setData registers this
 * view as the selection listener.
 */
package kr.co.velrorel.conds.comp.treeView;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Color;
import android.widget.ListView;

import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.TreeListAdapter;
import com.norsania.mi.ocr.TreeListBuilder;
import com.norsania.mi.ocr.TreeNode;
import com.norsania.mi.ocr.TreeSelectionListener;
import com.norsania.mi.ocr.TreeState;
import com.norsania.mi.ocr.StrategyNode2;

import java.util.ArrayList;
import java.util.Map;

import kr.co.velrorel.conds.view.CondTabBarController;

// 트리뷰형 리스트뷰(ListView)
public class TreeListView extends ListView implements TreeSelectionListener {
    private final int		backgroundColor = Color.parseColor("#ffffff");
    /**
     * When this is 1, setData adds group nodes but no item nodes, so each group becomes a leaf and
     * a tap on it reaches the group branch of OnSelectionChanged.
     */
    public int m_nTab = 0;
    TreeListAdapter adapter;

    CondTabBarController condTabBarController;

    /**
     * Never cleared, so each setData call appends after the roots and after any earlier data,
     * while the root indices 0 to 2 stay fixed.
     */
    ArrayList<StrategyNode2> items = new ArrayList<StrategyNode2>();


    public TreeListView(Context context) {
        super(context);
        setBackgroundColor( backgroundColor );
    }

    // strategy_list holds the list (lv_strategy), which the popup casts to this class.
    public TreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor( backgroundColor );
    }

    /**
     * Acts only on leaves. A node carrying a StrategyItem is passed on whole. Otherwise the count
     * suffix is cut off, so 'Growth (3)' becomes 'Growth', and IDs below 2000 pass true while
     * others pass false. A leaf name with no ' (' after its first character is ignored.
     */
    @Override
    public void OnSelectionChanged(Object selection, int position) {
        setSelection(position);
        TreeNode nParentNode = (TreeNode)selection;
        if ( nParentNode.getNodeChildren() == null ) {
            String strItemName = nParentNode.getNodeName();
            int nPos = strItemName.indexOf(" (");
            if ( nParentNode.getStrategeItem()!=null ) {
                getCondTabBarController().checkModifyCondition(nParentNode.getStrategeItem());
            } else if ( nPos > 0 ) {
                strItemName = strItemName.substring(0, nPos);
                if ( nParentNode.getID() < 2000 ) {
                    getCondTabBarController().checkModifyConditionGroup(strItemName, true);
                } else {
                    getCondTabBarController().checkModifyConditionGroup(strItemName, false);
                }
            }
        }
    }

    public CondTabBarController getCondTabBarController() {
        return condTabBarController;
    }

    public void setCondTabBarController(CondTabBarController condTabBarController) {
        this.condTabBarController = condTabBarController;
    }

    /**
     * Requires setInitStrategyTree to have run, and map to hold an ArrayList<StrategyItem> for
     * every name in arrStrategy. Own strategies number groups from 1000 and items from 10000;
     * others use 2000 and 20000.
     */
    public void setData(Map<String, Object> map, ArrayList<String> arrStrategy, boolean isMyStrategy) {
        int nStratage = 0;
        int nType = 1000;
        int i = 0;
        int nItem = 0;
        ArrayList<StrategyItem> arrItems;
        String strItemName;
        String strGroupName;

        if ( isMyStrategy == false ) {
            nType = 2000;
            nItem = 20000;
        } else {
            nType = 1000;
            nItem = 10000;
        }

        if (arrStrategy.size() > 0) {
            for( i = 0; i < arrStrategy.size(); i = i + 1) {
                strGroupName = arrStrategy.get(i);
                arrItems = ( ArrayList<StrategyItem> )map.get( strGroupName );
                // The group label carries its item count, which OnSelectionChanged later strips at
                // ' ('.
                strGroupName += " (" + arrItems.size() + ")";
                if ( isMyStrategy==true ) {
                    items.add(new StrategyNode2(1, strGroupName, nType+"", "2", arrStrategy.get(i)));
                } else {
                    items.add(new StrategyNode2(1, strGroupName, nType+"", "3", arrStrategy.get(i)));
                }

                // For own groups A with 2 items and B with 1, A is 1000 with items 10000 and
                // 10001, and B is 1001 with item 10002, so nStratage ends at 3.
                for( int j = 0; j < arrItems.size(); j = j + 1) {
                    strItemName = arrItems.get(j).strTitle;
                    if ( m_nTab!=1 ) {
                        items.add(new StrategyNode2(2, strItemName, nItem + "", nType + "", arrStrategy.get(i)));
                        items.get(items.size()-1).setStrategeItem(arrItems.get(j));

                        // Own items are also added as level-1 nodes tied to '1', sharing the
                        // number and StrategyItem of the level-2 copy.
                        if ( isMyStrategy==true ) {
                            items.add(new StrategyNode2(1, strItemName, nItem + "", "1", arrStrategy.get(i)));
                            items.get( items.size()-1 ).setStrategeItem( arrItems.get( j ) );
                        }
                        nItem += 1;
                    }
                    // Counted even when m_nTab is 1 and no item node was added.
                    nStratage = nStratage + 1;
                }

                nType += 1;
            }
        }

        // Own strategies give the first two roots the same total; otherwise only the third root is
        // relabelled.
        if ( isMyStrategy==true ) {
            items.get(0).setName( "전체전략" + " (" + nStratage + ")" );
            items.get(1).setName( "나의전략" + " (" + nStratage + ")" );
        } else {
            items.get(2).setName("새봄전략" + " (" + nStratage + ")");
        }

        // TreeState's fields are static, so this replaces any tree published by another instance.
        TreeState.dataList = items;
        TreeState.nodes = TreeListBuilder.LoadInitialNodes(TreeState.dataList);
        TreeListBuilder.LoadDisplayList();

        adapter = new TreeListAdapter(getContext());
        adapter.setOnTreeSelectionListener(this);
        setAdapter(adapter);
    }

    /**
     * Adds the three level-0 roots numbered '1' to '3' with '-1' as the fourth argument, which
     * setData later relabels by index; no selection listener is attached here.
     */
    public void setInitStrategyTree() {
        items.add(new StrategyNode2(0, "전체전략", "1", "-1", "전체전략"));
        items.add(new StrategyNode2(0, "나의전략", "2", "-1", "나의전략"));
        items.add(new StrategyNode2(0, "새봄전략", "3", "-1", "새봄전략"));
        TreeState.dataList = items;
        TreeState.nodes = TreeListBuilder.LoadInitialNodes(TreeState.dataList);
        TreeListBuilder.LoadDisplayList();
        adapter = new TreeListAdapter(getContext());
        setAdapter(adapter);
    }
}
