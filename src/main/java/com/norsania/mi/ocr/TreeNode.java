package com.norsania.mi.ocr;

import android.view.View;

import java.util.ArrayList;

/**
 * Class TreeNode
 *
 */
public class TreeNode {


	private int nodeLevel;					// level information
	/**
	 * -1 means no id has been set yet.
	 */
	private int id = -1;
	/**
	 * Expanded state is stored as a string, not a boolean; no accepted values are enforced.
	 */
	private String isExpanded;				// expand status
	private String nodeName;				// node name
	private String groupNM;				// group name

	private View parentView;
	private CondItem condItem;
	private StrategyItem strategeItem;


	/**
	 * node children array 
	 */
    private ArrayList<TreeNode> nodeChildren;

    /**
     * Constructor
     */
	public TreeNode() {}

	/**
	 * Constructor
	 * @param nodeLevel
	 * @param isExpanded
	 * @param nodeName
	 * @param nodes
	 */
	public TreeNode(int nodeLevel, String isExpanded, String nodeName, ArrayList<TreeNode> nodes) {
		this.nodeLevel		= nodeLevel;
		this.isExpanded		= isExpanded;
		this.nodeName		= nodeName;
		// The list is stored by reference and may be null when the default constructor is used.
		this.nodeChildren	= nodes;
	}

	public CondItem getCondItem() {
		return condItem;
	}

	public String getGroupNM() {
		return groupNM;
	}

	public int getID() {
		return id;
	}

	public String getIsExpanded() {
		return isExpanded;
	}


	/**
	 * get node children
	 * @return node children
	 */
	public ArrayList<TreeNode> getNodeChildren() {
		// Returns the stored list itself, so changes made by callers alter this node's children.
		return nodeChildren;
	}

	/**
	 * get node depth
	 * @return node depth
	 */
	public int getNodeLevel() {
		return this.nodeLevel;
	}

	/**
	 * get node name
	 * @return node name
	 */
	public String getNodeName() {
		return nodeName;
	}

	public View getParentView() {
		return parentView;
	}

	public StrategyItem getStrategeItem() {
		return strategeItem;
	}

	public void setCondItem(CondItem condItem) {
		this.condItem = condItem;
	}

	public void setGroupNM(String groupNM) {
		this.groupNM = groupNM;
	}

	public void setID(String id) {
		// Throws NumberFormatException if the string is null or not a decimal integer, and the
		// previous id is kept.
		this.id = Integer.parseInt(id);
	}

	/**
	 * set enable node isExpand
	 * @param isExpanded
	 */
	public void setIsExpanded(String  isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * define node children
	 * @param nodes
	 */
	public void setNodeChildern(ArrayList<TreeNode> nodes) {
		this.nodeChildren = nodes;
	}

	/**
	 * set node level
	 * @param nodeLevel
	 */
	public void setNodeLevel(int  nodeLevel) {
		this.nodeLevel =  nodeLevel;
	}

	/**
	 * set node name
	 * @param nodeName
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setParentView(View parent) {
		this.parentView = parent;
	}

	public void setStrategeItem(StrategyItem strategeItem) {
		this.strategeItem = strategeItem;
	}
}
