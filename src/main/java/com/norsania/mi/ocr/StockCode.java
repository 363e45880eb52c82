/*
 * A mutable record of a market type, two codes and a name.
 */
package com.norsania.mi.ocr;

public class StockCode {
    public char marketType;
    public String oldCode, krxCode;
    public String korName;

    /**
     * Leaves the strings null and marketType as char zero.
     */
    public StockCode() {}
    public StockCode(char type, String old, String krx, String name) {
        marketType = type;
        oldCode = old;
        krxCode = krx;
        korName = name;
    }
}
