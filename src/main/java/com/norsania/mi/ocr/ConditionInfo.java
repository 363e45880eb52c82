/*
 * Mutable holder of ten public String fields, so every value, including dates, times and flags, is
 * kept as text.
 */
package com.norsania.mi.ocr;

public class ConditionInfo {
    public String seq;
    public String conditionnm;
    public String groupnm;
    public String insdate;
    public String memo;
    public String sysflag;
    public String blindflag;
    public String complexflag;
    public String langcheck;
    public String instime;
}
