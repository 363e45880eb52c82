package com.norsania.mi.ocr;

import android.util.Log;

/**
 * Debug output of the session and watch-list code.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
