package com.norsania.mi.ocr;

/**
 * One line of the menu GA event master file: screen number, screen file name and event count.
 */
public class GaEventInfo {
    private String scrNumber = "";
    private String scrFileName = "";
    private int eventCount = 0;

    public String getScrNumber() {
        return scrNumber;
    }

    public void setScrNumber(String scrNumber) {
        this.scrNumber = scrNumber;
    }

    public void setScrFileName(String scrFileName) {
        this.scrFileName = scrFileName;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }
}
