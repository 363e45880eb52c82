package com.norsania.mi.ocr;

import android.util.Log;

/**
 * Debug log of the OTP client.
 */
public final class DebugLogger {
    private static final String TAG = "OtpClient";

    private DebugLogger() {
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
