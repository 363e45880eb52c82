package com.norsania.mi.ocr;

/**
 * One line of the GA event count master: nation type, item code, item name and event count.
 */
public class EventCountItem {
    private String nationType;
    private String itemCode;
    private String itemName;
    private int eventCount;

    public String getNationType() {
        return nationType;
    }

    public void setNationType(String nationType) {
        this.nationType = nationType;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }
}
