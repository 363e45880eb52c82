package com.norsania.mi.ocr;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Diagnostic log lines (NMapLocationManager's location log) and the time stamps in them.
 */
public class LogWriter {
    private static final String TAG = "LogWriter";

    /** Writes one line under the given tag; an empty tag writes under this class's tag. */
    public static void write(String tag, String line) {
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, line);
    }

    /** Formats a time in milliseconds with a SimpleDateFormat pattern. */
    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
