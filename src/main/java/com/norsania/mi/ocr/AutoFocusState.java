/*
 * Lists seven autofocus states, from inactive and scanning to passive and locked outcomes.
 */
package com.norsania.mi.ocr;

public enum AutoFocusState {
    UNKNOWN,
    INACTIVE,
    SCANNING,
    PASSIVE_FOCUSED,
    PASSIVE_NOT_FOCUSED,
    LOCKED_FOCUSED,
    LOCKED_NOT_FOCUSED
}
