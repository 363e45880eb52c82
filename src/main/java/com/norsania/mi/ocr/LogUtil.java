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
}
