/*
 * Lets callers register and unregister listeners for data-change notifications.
 */
package com.norsania.mi.ocr;

public interface DataChangeSource {
    void addDataChangedListener(final DataChangeListener listener);

    void removeDataChangedListener(final DataChangeListener listener);
}
