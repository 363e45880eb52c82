package com.norsania.mi.ocr;

/**
 * How the expanded image of a custom-layout notification is sized: FIXED keeps the layout's
 * size, ORIGINAL follows the image's own aspect ratio. Stored by ordinal.
 */
public enum RatioType {
    FIXED,
    ORIGINAL
}
