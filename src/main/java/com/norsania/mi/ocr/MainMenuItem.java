package com.norsania.mi.ocr;

import java.util.ArrayList;

/**
 * 메인메뉴 파일의 한 줄: 화면 하나(또는 메뉴 그룹 하나)의 정보. MenuManager 가 채운다.
 */
public class MainMenuItem {
    public int m_nDepth = 0;
    public String m_strScreenNo = "";
    public String m_strFileName = "";
    public String m_strScreenName = "";
    public String m_strButtonName = "";
    public boolean m_isShowMenu = false;
    public int m_nScreenType = 0;
    public int m_nScreenAuth = 0;
    public int m_nMyMenuFix = 0;
    public boolean m_nIsSpecialMenu = false;
    /** Screen category flag, the sixth character of the flag cell ('F', 'T', ...). */
    public char m_nScreenCat = ' ';
    public String m_sHiddenPopupType = "";
    public boolean m_isCacheScreen = false;
    public char m_cScreenTag = ' ';
    public String m_strOwnerScrNo = "";
    public String m_sIconImage = "";
    public String m_sUpdateDate = "";
    public ArrayList<String> m_arrHashTagList = new ArrayList<String>();
    /** The tree node that holds this item; set when the node joins the menu tree. */
    public MenuNode m_ScreenMenuInfo = null;
    /** Set when the premium menu list takes this item in. */
    public boolean m_isPremiumMenu = false;

    /**
     * A group line only heads its children: it names no screen file to open.
     */
    public boolean isGroupMenu() {
        return m_strFileName == null || m_strFileName.trim().isEmpty();
    }

    /**
     * A tablet-only screen carries the category 'T'.
     */
    public boolean isTabletMenu() {
        return m_nScreenCat == 'T';
    }

    /**
     * A GTS screen carries the category 'G'; opening it registers the GTS screen with the server.
     */
    public boolean isGTSMenu() {
        return m_nScreenCat == 'G';
    }

    /**
     * A premium screen is one that the premium menu list (premiummenu.dat) names.
     */
    public boolean isPremiumMenu() {
        return m_isPremiumMenu;
    }
}
