package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push module's own preferences: badge counts, resend counters, the last API time and the
 * lists of clicked and read messages waiting to be sent.
 */
public class SharedPrefs {

    private static final String PREFS_NAME = "tms_push_prefs";

    private final SharedPreferences prefs;

    public SharedPrefs(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The value, or "" when none is stored. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The value, or 0 when none is stored. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** The value, or 0 when none is stored. */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
