package com.norsania.mi.ocr;

import android.util.Log;

/**
 * Logs the steps of the random number setup at debug level.
 */
public class StepLogger {

    private static final String TAG = "StepLogger";

    public static void log(String step) {
        Log.d(TAG, step);
    }
}
