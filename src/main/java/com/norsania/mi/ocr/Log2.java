package com.norsania.mi.ocr;

import android.util.Log;

/**
 * Logging with String.format arguments, for the transport and executor code.
 */
public final class Log2 {

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
