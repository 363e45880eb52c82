package com.norsania.mi.ocr;

/**
 * The trading session whose contracts a futures or options list shows: the regular day session or
 * the night session.
 */
public enum SessionType {
    DAY,
    NIGHT
}
