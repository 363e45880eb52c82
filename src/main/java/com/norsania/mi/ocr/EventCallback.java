/*
 * Single-method callback that signals an event has happened, without carrying any data.
 */
package com.norsania.mi.ocr;

public interface EventCallback {
    void notifyEvent();
}
