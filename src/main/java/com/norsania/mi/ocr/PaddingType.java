package com.norsania.mi.ocr;

/**
 * Padding around the expanded image of a custom-layout notification. Stored by ordinal.
 */
public enum PaddingType {
    NO_PADDING,
    HAS_PADDING
}
