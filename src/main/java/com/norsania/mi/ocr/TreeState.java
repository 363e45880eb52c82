package com.norsania.mi.ocr;

import java.util.ArrayList;

/**
 * The one tree that the condition lists show: the flat items handed in, the tree built from them
 * and the rows on display. A node's expanded state is one of the two strings here.
 */
public class TreeState {
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";

    /** The items as handed in, parents before their children. */
    public static ArrayList<StrategyNode2> dataList = new ArrayList<StrategyNode2>();
    /** The root nodes built from dataList. */
    public static ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
    /** The rows on display: each root and, below an expanded node, its children. */
    public static ArrayList<TreeNode> displayNodes = new ArrayList<TreeNode>();
}
