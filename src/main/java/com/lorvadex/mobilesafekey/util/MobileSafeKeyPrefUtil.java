/*
 * Wraps one private SharedPreferences file with string and integer reads and writes. Because
 * instance is never assigned, getInstance builds a new wrapper on each call, though all of them
 * read and write the same file.
 */
package com.lorvadex.mobilesafekey.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MobileSafeKeyPrefUtil {
    public static final String TAG = "MobileSafeKeyPrefUtil";
    private static MobileSafeKeyPrefUtil instance;
    private Context mContext;
    private SharedPreferences mPreferences;
    private static final String PREF_KEY = "mobileafekey_pref";
    private MobileSafeKeyPrefUtil(Context context) {
        super();
        mContext = context;
        mPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    }

    public static MobileSafeKeyPrefUtil getInstance(Context context) {
        if (instance == null) {
            return new MobileSafeKeyPrefUtil(context);
        }
        return instance;
    }

    public String getPreferences(String key) {
        // A missing key reads as an empty string, which cannot be told apart from a stored empty
        // value.
        return mPreferences.getString(key, "");
    }

    public int getPreferencesInteger(String key) {
        // A missing key reads as 0.
        return mPreferences.getInt(key, 0);
    }

    public void savePreferences(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here.
        editor.commit();
    }

    public void savePreferences(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void removePreference(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

}
