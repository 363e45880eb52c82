package com.norsania.mi.ocr;

/**
 * One entry of the easy-condition XML: the attributes of its element, as EasyConditionList reads
 * them (TAG_ID, SHORT_NAME, SELCOND, RANGECOND, TARGETCOND, FILTERCOND, DISP_SCALE).
 */
public class ConditionItem {
    public String condName;
    public String shortCondName;
    public String selCond;
    public String rangeCond;
    public String targetCond;
    public String filterCond;
    public String dispScale;
}
