package com.norsania.mi.ocr;

/** Enumeration of focus mode. */
public enum AutoFocusMode {
    /**
     * Declaration order fixes ordinal(), so inserting a value before the end shifts the ordinals
     * of later values.
     */
    UNKNOWN,
    OFF,
    ON_MANUAL_AUTO,
    ON_CONTINUOUS_AUTO
}
