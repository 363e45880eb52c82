package com.norsania.mi.ocr;

/**
 * An event sent through the EventBus: its name.
 */
public class EventData {
    public String eventName;
}
