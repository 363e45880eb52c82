/*
 * Four request states, whose ordinals run UNKNOWN, NONE, READY, FIRED.
 */
package com.norsania.mi.ocr;

public enum RequestState {
    UNKNOWN,
    NONE,
    READY,
    FIRED;
}
