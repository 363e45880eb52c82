/*
 * Callback interface with a single no-argument change notification.
 */
package com.norsania.mi.ocr;

public interface Notifiable {
    void notifyChanged();
}
