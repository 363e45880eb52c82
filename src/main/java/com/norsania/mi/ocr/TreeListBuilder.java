package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the tree of TreeState from its flat items, and the list of rows on display from the
 * tree.
 */
public class TreeListBuilder {

    /**
     * Makes a node for each item, collapsed, and hangs it under the item whose id is its parent id;
     * an item whose parent is not among the items ("-1" for a root) becomes a root.
     */
    public static ArrayList<TreeNode> LoadInitialNodes(ArrayList<StrategyNode2> dataList) {
        ArrayList<TreeNode> roots = new ArrayList<TreeNode>();
        if (dataList == null)
            return roots;
        HashMap<String, TreeNode> byId = new HashMap<String, TreeNode>();
        ArrayList<TreeNode> made = new ArrayList<TreeNode>();
        for (StrategyNode2 item : dataList) {
            TreeNode node = new TreeNode(item.getLevel(), TreeState.FALSE, item.getName(), new ArrayList<TreeNode>());
            try {
                node.setID(item.getID());
            } catch (NumberFormatException e) {
                // an id that is no number leaves the node's id unset
            }
            node.setGroupNM(item.getGroupNM());
            node.setCondItem(item.getCondItem());
            node.setStrategeItem(item.getStrategeItem());
            made.add(node);
            if (item.getID() != null && !byId.containsKey(item.getID()))
                byId.put(item.getID(), node);
        }
        for (int i = 0; i < made.size(); i++) {
            TreeNode parent = byId.get(dataList.get(i).getParentID());
            if (parent != null && parent != made.get(i))
                parent.getNodeChildren().add(made.get(i));
            else
                roots.add(made.get(i));
        }
        return roots;
    }

    /** Fills TreeState.displayNodes from TreeState.nodes. */
    public static void LoadDisplayList() {
        TreeState.displayNodes.clear();
        if (TreeState.nodes != null)
            addDisplayNodes(TreeState.nodes);
    }

    private static void addDisplayNodes(ArrayList<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            TreeState.displayNodes.add(node);
            if (node.getIsExpanded() == TreeState.TRUE && node.getNodeChildren() != null)
                addDisplayNodes(node.getNodeChildren());
        }
    }
}
