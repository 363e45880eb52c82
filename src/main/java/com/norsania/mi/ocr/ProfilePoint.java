package com.norsania.mi.ocr;

/**
 * One timed span that Profiler records: what ran, on which item, its begin and end in
 * milliseconds from the profile start, and the colour the tester shows it in.
 */
public class ProfilePoint {
    public String actionName;
    public String itemName;
    public long tickBegin;
    public long tickEnd;
    public int colorDisp;

    public ProfilePoint(String actionName, String itemName, long tickBegin, long tickEnd, int colorDisp) {
        this.actionName = actionName;
        this.itemName = itemName;
        this.tickBegin = tickBegin;
        this.tickEnd = tickEnd;
        this.colorDisp = colorDisp;
    }
}
