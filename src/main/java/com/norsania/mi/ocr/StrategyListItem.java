package com.norsania.mi.ocr;

/**
 * A strategy saved on the device, as listed from its group folder; its members are in
 * {@link StrategyItem}.
 */
public class StrategyListItem extends Strategy {

    public StrategyListItem(String strTitle, String strGroupName, String strDate, String strTime, String strSeq,
                            String strMemo, String strUserFlag, String strBlindFlag) {
        super(strTitle, strGroupName, strDate, strTime, strSeq, strMemo, strUserFlag, strBlindFlag);
    }
}
