/*
 * Holds one node's data: a level, a name, its own id and its parent's id, a group name, and an
 * attached StrategyItem and CondItem. It keeps no reference to other nodes, only the parentId
 * string. It does no validation, so any value, including null, can be set.
 */
package com.norsania.mi.ocr;

public class StrategyNode2 {

    private int level;
    private String name;
    private String id;
    private String parentId;
    private String groupNM;
    private StrategyItem strategeItem;
    private CondItem condItem;

    public StrategyNode2() {} // constructer

    /**
     * strategeItem and condItem stay null here until their setters run. groupNM has no setter, so
     * it is fixed once constructed.
     */
    public StrategyNode2(int level, String name, String id, String parentId, String groupNM){
        super();
        this.level = level;
        this.name = name;
        this.id = id;
        this.parentId = parentId;
        this.groupNM = groupNM;
    }

    public CondItem getCondItem() {
        return condItem;
    }

    public String getGroupNM() {
        return groupNM;
    }

    public String getID() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParentID() {
        return parentId;
    }

    public StrategyItem getStrategeItem() {
        return strategeItem;
    }

    public void setCondItem(CondItem condItem) {
        this.condItem = condItem;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentID(String parentId) {
        this.parentId = parentId;
    }

    public void setStrategeItem(StrategyItem strategyItem) {
        this.strategeItem = strategyItem;
    }
}
