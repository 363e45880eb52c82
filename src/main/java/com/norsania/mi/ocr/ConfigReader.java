package com.norsania.mi.ocr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the settings of the TMS push module: the values the app declares as meta-data of its
 * application in the manifest, and the values PushConfig stores at run time.
 */
public class ConfigReader {
    /** The SharedPreferences file that PushConfig keeps its settings in. */
    private static final String PUSH_CONFIG_PREFS = "tms_push_config";

    /** The application meta-data value under key, or null when there is none. */
    public static String getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /** The value stored by PushConfig under key, else the meta-data value, else null. */
    public static String getConfig(Context context, String key) {
        String value = context.getSharedPreferences(PUSH_CONFIG_PREFS, Context.MODE_PRIVATE).getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getValue(context, key);
    }
}
