package com.norsania.mi.ocr;

/**
 * Registered with a ChartChangeSource to hear when the selected chart changes.
 */
public interface ChartChangedListener {
}
