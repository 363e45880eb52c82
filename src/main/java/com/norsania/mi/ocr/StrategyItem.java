package com.norsania.mi.ocr;

/**
 * One saved search strategy (condition set) in a strategy list: its title and group, when and
 * under which sequence number it was saved, its memo and flags, and what a search with it or a
 * share of it reports.
 */
public class StrategyItem {

    public String strTitle;
    public String strGroupName;
    public String strDate;
    public String strTime;
    public String strSeq;
    public String strMemo;
    /** Whose strategy it is: "U" user, "S" system, "E" easy search. */
    public String strUserFlag;
    public String strBlindFlag;

    /** For a shared strategy: "1" when it is password protected, the password, days left, sender. */
    public String strPassFlag;
    public String strPassWord;
    public String strRemainCnt;
    public String strUserId;

    /** Filled from a search with the strategy: item count, rate and condition count as shown. */
    public String strJongCnt;
    public String strRate;
    public String strCondCount;

    public StrategyItem(String strTitle, String strGroupName, String strDate, String strTime, String strSeq,
                        String strMemo, String strUserFlag, String strBlindFlag) {
        this.strTitle = strTitle;
        this.strGroupName = strGroupName;
        this.strDate = strDate;
        this.strTime = strTime;
        this.strSeq = strSeq;
        this.strMemo = strMemo;
        this.strUserFlag = strUserFlag;
        this.strBlindFlag = strBlindFlag;
    }

    /** A strategy shared by another user. */
    public StrategyItem(String strTitle, String strGroupName, String strDate, String strTime, String strSeq,
                        String strMemo, String strPassFlag, String strPassWord, String strRemainCnt,
                        String strUserId, String strBlindFlag) {
        this(strTitle, strGroupName, strDate, strTime, strSeq, strMemo, "", strBlindFlag);
        this.strPassFlag = strPassFlag;
        this.strPassWord = strPassWord;
        this.strRemainCnt = strRemainCnt;
        this.strUserId = strUserId;
    }
}
