package com.norsania.mi.ocr;

/**
 * One input control of a search condition's map, as read from the condition XML: the element
 * name and its attributes, all kept as the strings given there.
 */
public class CondControl {
    public String ctlAttrType;
    public String ctlType;
    public String ctlID;
    public String ctlPacketID;
    public String ctlStaticCaption;
    public String ctlDefaultValue;
    public String ctlEditLength;
    public String ctlComboLoadType;
    public String ctlComboLoadData;
    public String ctlComboItem;
    public String ctlComboIndex;
    public String ctlLeft;
    public String ctlTopLine;
    public String ctlWidth;
    public String ctlHeight;
    public String ctlImageName;
    public String ctlRadioGroup;
    public String ctlRadioValue;
    public String ctlChecked;
    public String ctlSpinIncrease;
    public String ctlSpinHide;
    public String ctlMinusNotUse;
}
