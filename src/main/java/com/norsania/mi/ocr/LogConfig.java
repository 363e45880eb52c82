package com.norsania.mi.ocr;

/**
 * Whether Trace2 writes its debug traces.
 */
public final class LogConfig {
    public static boolean DEBUG = false;
}
