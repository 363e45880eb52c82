package com.norsania.mi.ocr;

/**
 * Marks a chart element whose drawn depths are kept by key in a DepthTable.
 */
public interface ElementKey {
}
