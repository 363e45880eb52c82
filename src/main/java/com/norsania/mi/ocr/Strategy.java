package com.norsania.mi.ocr;

/**
 * A saved strategy of a strategy group list, under the name the condition screens use; its members
 * are in {@link StrategyItem}.
 */
public class Strategy extends StrategyItem {

    public Strategy(String strTitle, String strGroupName, String strDate, String strTime, String strSeq,
                    String strMemo, String strUserFlag, String strBlindFlag) {
        super(strTitle, strGroupName, strDate, strTime, strSeq, strMemo, strUserFlag, strBlindFlag);
    }
}
