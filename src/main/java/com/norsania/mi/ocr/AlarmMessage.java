package com.norsania.mi.ocr;

/**
 * A text alarm from the server: notice, password change, multiple sign-in, urgent or unfair-order
 * notice ({@link AlarmInfo#newInstance} types 2 to 6), with the screen that it may open.
 */
public class AlarmMessage extends AlarmInfo {
    public String m_strUserId;
    public String m_strTitle;
    public String m_strMessage;
    public String m_strGubun;
    public String m_strState;
    public String m_strNumber;
    public String m_strTime;
    public String m_strIssueItemCode;
    /** Screen number to open from the alarm, or empty. */
    public String m_sScreeNo;
    /** Screen file to open as a popup when there is no screen number. */
    public String m_sFileName;
    /** Data handed to the opened screen. */
    public String m_sOpenData;

    @Override
    public void clearData() {
        super.clearData();
        m_strUserId = null;
        m_strTitle = null;
        m_strMessage = null;
        m_strGubun = null;
        m_strState = null;
        m_strNumber = null;
        m_strTime = null;
        m_strIssueItemCode = null;
        m_sScreeNo = null;
        m_sFileName = null;
        m_sOpenData = null;
    }
}
