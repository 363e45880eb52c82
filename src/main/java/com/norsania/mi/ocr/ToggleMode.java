/*
 * Enum of three modes, AUTOMATIC, ENABLED and DISABLED, in that ordinal order.
 */
package com.norsania.mi.ocr;

public enum ToggleMode {
    AUTOMATIC,
    ENABLED,
    DISABLED
}
