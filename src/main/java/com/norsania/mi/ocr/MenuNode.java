package com.norsania.mi.ocr;

import java.util.ArrayList;

/**
 * 메인메뉴 트리의 마디: 메뉴 항목 하나와 그 부모, 자식들.
 */
public class MenuNode {
    public MainMenuItem m_infoMenu;
    public MenuNode m_infoParent = null;
    public ArrayList<MenuNode> m_arrChildren = new ArrayList<MenuNode>();

    public MenuNode(MainMenuItem infoMenu) {
        this.m_infoMenu = infoMenu;
    }

    public void addChild(MenuNode child) {
        child.m_infoParent = this;
        if (child.m_infoMenu != null) {
            child.m_infoMenu.m_ScreenMenuInfo = child;
        }
        m_arrChildren.add(child);
    }

    public MenuNode getChild(int index) {
        if (index < 0 || index >= m_arrChildren.size()) {
            return null;
        }
        return m_arrChildren.get(index);
    }

    public int getChildIndex(MenuNode child) {
        return m_arrChildren.indexOf(child);
    }

    public int getChildCount() {
        return m_arrChildren.size();
    }

    /**
     * The screen names from the top of the tree down to this node, joined with ",".
     */
    public String toStringHierachy(String strChild) {
        String strName = m_infoMenu == null ? "" : m_infoMenu.m_strScreenName;
        String strPath = strChild.isEmpty() ? strName : strName + "," + strChild;
        if (m_infoParent == null || m_infoParent.m_infoMenu == null) {
            return strPath;
        }
        return m_infoParent.toStringHierachy(strPath);
    }
}
