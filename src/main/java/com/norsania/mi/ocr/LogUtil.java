package com.norsania.mi.ocr;

import android.util.Log;

/**
 * Log output of the push message and transaction data code.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Logs at the level its letter names ("e", "w", "i", "d", else verbose). */
    public static void log(String level, String msg) {
        Log.println("e".equals(level) ? Log.ERROR : "w".equals(level) ? Log.WARN : "i".equals(level) ? Log.INFO
                : "d".equals(level) ? Log.DEBUG : Log.VERBOSE, TAG, String.valueOf(msg));
    }
}
