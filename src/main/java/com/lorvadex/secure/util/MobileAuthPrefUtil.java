package com.lorvadex.secure.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MobileAuthPrefUtil {
    public static final String TAG = "MobileAuthPrefUtil";
    private static MobileAuthPrefUtil instance;
    private SharedPreferences mPreferences;
    private static final String PREF_KEY = "mobileauth_pref";

    private MobileAuthPrefUtil(Context context) {
        super();
        mPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    }

    public static synchronized MobileAuthPrefUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MobileAuthPrefUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getPreferences(String key) {
        return mPreferences.getString(key, "");
    }

    public boolean getPreferencesBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public int getPreferencesInteger(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void savePreferences(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public void savePreferences(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public void savePreferences(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public void removePreference(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
