/*
 * Defines three dispatch-mode constants; their declaration order fixes their ordinal values.
 */
package com.norsania.mi.ocr;

public enum DispatchMode {
    IMMEDIATE,
    BOUNDARY,
    END
}
