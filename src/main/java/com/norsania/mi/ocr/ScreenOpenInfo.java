/*
 * Holds the parameters for opening a screen in public mutable fields: screen number, open data,
 * parent form, auth level, return flag, GTS level and menu flags. The constructors fill common
 * subsets, always start open type at 0 and turn a null return flag into an empty string. The open
 * type is then set from either a main menu screen type or a caption button. clear drops the screen
 * number, open data and parent reference.
 */
package com.norsania.mi.ocr;

public class ScreenOpenInfo {
    public static final String LOGIN_RETURN_FLAG = "LOGIN_RETURN_FLAG";
    public static final String LOGIN_SCREENINFO = "SCREEN_INFO";
    public static int LOGIN_GTS_DELAY = 1;
    public static int LOGIN_GTS_DANGER = 2;
    public int m_nAuthLevel = 0;
    public String m_strScreenNo = "";
    public String m_strOpenData = "";
    public boolean m_isExceptional = false;
    public int m_nOpenType = 0;
    public String m_strReturnFlag = "";
    public ParentForm m_formParent = null;
    /**
     * Stays 0 unless a constructor with a gtsLevel argument is used or the field is set directly.
     */
    public int m_nGTSLevel = 0;
    public boolean m_bButtomMenuOpen = false;
    public String m_strScreenName = "";
    public String m_strScreenFile = "";
    public String m_strOpenPos = "";
    public MainMenuItem m_infoMenu = null;
    public boolean m_isForceRefresh = false;
    public boolean m_isBackScreen = false;

    /**
     * Sets these three to null rather than their empty-string defaults, so readers after clear
     * must cope with null; every other field keeps its value.
     */
    public void clear() {
        this.m_strScreenNo = null;
        this.m_strOpenData = null;
        this.m_formParent = null;
    }

    /**
     * Takes the open type from a main menu item's screen type: types 0 and 2 open in the main
     * screen (0); the other types are open types themselves (1 popup, 3 full screen dialog, 5 popup).
     */
    public void setOpenTypeByMainMenu(int screenType) {
        this.m_nOpenType = (screenType == 0 || screenType == 2) ? 0 : screenType;
    }

    /**
     * Takes the open type a caption button gives.
     */
    public void setOpenTypeByCaptionButton(int openType) {
        this.m_nOpenType = openType;
    }

    /**
     * A null returnFlag becomes an empty string here, but null screenNo or openData are stored as
     * given.
     */
    public ScreenOpenInfo(String screenNo, String openData, ParentForm formParent, int authLevel, String returnFlag) {
        this.m_strScreenNo = screenNo;
        this.m_strOpenData = openData;
        this.m_formParent = formParent;
        this.m_nAuthLevel = authLevel;
        this.m_nOpenType = 0;
        this.m_strReturnFlag = returnFlag;
        this.m_nGTSLevel = 0;
        this.m_bButtomMenuOpen = false;
        // The check runs after the assignment, so these constructors never leave m_strReturnFlag
        // null.
        if (returnFlag == null) {
            this.m_strReturnFlag = "";
        }
    }

    public ScreenOpenInfo(String screenNo, String openData, ParentForm formParent, int authLevel, String returnFlag, int gtsLevel) {
        this.m_strScreenNo = screenNo;
        this.m_strOpenData = openData;
        this.m_formParent = formParent;
        this.m_nAuthLevel = authLevel;
        this.m_nOpenType = 0;
        this.m_strReturnFlag = returnFlag;
        this.m_nGTSLevel = gtsLevel;
        this.m_bButtomMenuOpen = false;
        if (returnFlag == null) {
            this.m_strReturnFlag = "";
        }
    }

    public ScreenOpenInfo(String screenNo, String openData, ParentForm formParent, int authLevel, String returnFlag, boolean bButtomMenuOpen) {
        this.m_strScreenNo = screenNo;
        this.m_strOpenData = openData;
        this.m_formParent = formParent;
        this.m_nAuthLevel = authLevel;
        this.m_nOpenType = 0;
        this.m_strReturnFlag = returnFlag;
        this.m_nGTSLevel = 0;
        this.m_bButtomMenuOpen = bButtomMenuOpen;
        if (returnFlag == null) {
            this.m_strReturnFlag = "";
        }
    }

    public ScreenOpenInfo(String screenNo, String openData, ParentForm formParent, int authLevel, String returnFlag, int gtsLevel, boolean bButtomMenuOpen) {
        this.m_strScreenNo = screenNo;
        this.m_strOpenData = openData;
        this.m_formParent = formParent;
        this.m_nAuthLevel = authLevel;
        this.m_nOpenType = 0;
        this.m_strReturnFlag = returnFlag;
        this.m_nGTSLevel = gtsLevel;
        this.m_bButtomMenuOpen = bButtomMenuOpen;
        if (returnFlag == null) {
            this.m_strReturnFlag = "";
        }
    }

    /**
     * Leaves every field at its declared default: empty strings, zero numbers, false flags and
     * null references.
     */
    public ScreenOpenInfo() {
    }
}
