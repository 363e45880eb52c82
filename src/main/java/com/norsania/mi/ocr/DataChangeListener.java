package com.norsania.mi.ocr;

/**
 * Listener that a DataChangeSource takes and drops.
 */
public interface DataChangeListener {
}
