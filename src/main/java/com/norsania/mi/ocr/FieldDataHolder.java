package com.norsania.mi.ocr;

/**
 * One field of a received block: its text and the attribute byte that follows it.
 */
public class FieldDataHolder {
    public String strData;
    public byte bAttrValue;

    /** Empties the field: no text and no attribute. */
    public void initFieldData() {
        strData = "";
        bAttrValue = 0;
    }
}
