/*
 * Static helpers that read device, OS, locale, network, app-version and screen details from
 * Android system services. On the UUID path, refreshUuid runs only when PushConfig has no stored
 * value; it calls buildAndroidIdUuid, which in one special case falls back to buildDeviceUuid, and
 * it saves the result through PushConfig only if the value changed. Most getters catch their
 * exception and return "" or "unknown" instead of throwing.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Returns true unconditionally; no device check is made.
     */
    public static boolean isAvailable() {
        return true;
    }

    /**
     * Returns Device's Android OS version (e.g. "1.5")
     */
    public static String getOsVersion() {
        String os_version;
        try {
            new Build.VERSION();
            os_version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception leaves the version as an empty string instead of propagating.
            os_version = "";
        }
        return os_version;
    }

    /**
     * Returns Device Model (e.g. "HTC Dream")
     */
    public static String getModel() {
        String model = Build.MODEL;
        return model;
    }

    /**
     * Derives an ID string from the ANDROID_ID setting by building a name-based (version 3, MD5)
     * UUID from its UTF-8 bytes, so the same ANDROID_ID always gives the same result.
     */
    @SuppressLint("HardwareIds")
    private static String buildAndroidIdUuid(Context context) {
        // May be null on some devices; an empty string is then returned.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return "";
        }

        // Pad to the 36-character UUID string length
        int androidIdLength = 36;
        StringBuilder sb = new StringBuilder();
        try {
            // When ANDROID_ID equals this fixed value, the result comes from buildDeviceUuid
            // instead of a hash of ANDROID_ID.
            String doubleEmulatorAndroidId = "9774d56d682e549c";
            if (doubleEmulatorAndroidId.equals(androidId)) {
                Logger3.w("Not Support Devices Create androidID");
                sb.append(buildDeviceUuid(context));
            } else {
                UUID androidUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));

                if (androidUuid == null) {
                    return "";
                }

                androidIdLength -= androidUuid.toString().length();
                sb.append(androidUuid.toString());
                for (int i = 0; i < androidIdLength; ++i) {
                    sb.append("0");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.getStackTrace();
            // An UnsupportedEncodingException yields an empty string.
            return "";
        }
        return sb.toString();
    }

    /**
     * Builds a UUID whose high 64 bits come from the ANDROID_ID string hash and whose low 64 bits
     * combine the IMEI and SIM serial hashes, so the result depends on all three values.
     */
    private static String buildDeviceUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" turns a null result into the text "null", so hashCode can still be
        // called on it.
        String imei = "" + tm.getDeviceId();
        String iccid = "" + tm.getSimSerialNumber();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.hashCode returns an int; assigning it to a long sign-extends it, so a negative
        // hash fills the upper 32 bits with ones.
        long dvId = androidId.hashCode();
        long imeiLong = (long) imei.hashCode();
        long iccidLong = iccid.hashCode();
        final UUID deviceUuid = new UUID(dvId, imeiLong << 32 | iccidLong);
        final int hasPrefixLength = 36 - deviceUuid.toString().length();
        final StringBuilder sb = new StringBuilder();
        sb.append(deviceUuid.toString());
        for (int i = 0; i < hasPrefixLength; i++)
            sb.append("0");
        return sb.toString();
    }

    /**
     * Returns true only when it has just written a new UUID to PushConfig; it returns false when a
     * UUID is already stored or when the newly built value equals the stored one.
     */
    public static boolean refreshUuid(Context context) {
        String strOldUUID = PushConfig.getUuid(context);
        // A stored value longer than one character after trimming counts as existing: "abc"
        // returns false at once, while "" or " " continues to the rebuild.
        if (strOldUUID.trim().length() > 1) {
            Logger3.i("strOldUUID is exists, strOldUUID : " + strOldUUID);
            return false;
        }

        String strUUID = buildAndroidIdUuid(context);

        // For example, when nothing is stored and ANDROID_ID is null, both sides are "", so
        // nothing is written and false is returned.
        if (strOldUUID.equals(strUUID)) {
            return false;
        } else {
            Logger3.i("ChangeNewUUID : " + strUUID);
            PushConfig.setUuid(context, strUUID);
            return true;
        }
    }

    /**
     * Returns the language code of the chosen locale, such as "en", or "" if reading the locale
     * throws.
     */
    public static String getLanguage2(Context context) {
        try {
            Locale locale;
            // From API 24 the locale is taken from the configuration's locale list; older versions
            // use the single deprecated locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getLocale24(context);
            } else {
                locale = getLocaleLegacy(context);
            }
            return locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same locale choice as getLanguage2, but returns the country code, such as "US", or "" on any
     * exception.
     */
    public static String getCountry2(Context context) {
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getLocale24(context);
            } else {
                locale = getLocaleLegacy(context);
            }
            return locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Locale getLocaleLegacy(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Returns the first configured locale that LocaleList.getFirstMatch matches against the
     * locales the app's assets provide.
     */
    @TargetApi(24)
    private static Locale getLocale24(Context context) {
        return context.getResources().getConfiguration().getLocales().getFirstMatch(context.getResources().getAssets().getLocales());
    }

    public static boolean isMobileNetworkConnected(Context context) {
        ConnectivityManager conMag = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no such network type, and false is then
        // returned.
        NetworkInfo info = conMag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A connection that is still being set up also counts as connected.
        boolean MNet = info != null && info.isConnectedOrConnecting();

        return MNet;
    }

    /**
     * Same check as isMobileNetworkConnected, for TYPE_WIFI: it returns false when there is no
     * such network, and true while connecting.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager conMag = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean MNet = info != null && info.isConnectedOrConnecting();

        return MNet;
    }

    /**
     * Reads versionName from this app's own PackageInfo; if the package lookup fails, it returns
     * "unknown".
     */
    public static String getAppVersionName(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    /**
     * Returns {width, height} of the activity's default display in pixels: index 0 is the width
     * and index 1 is the height.
     */
    public static int[] getScreenSize(Activity activity) {
        int[] res = new int[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        res[0] = display.getWidth();
        res[1] = display.getHeight();
        return res;
    }
}
