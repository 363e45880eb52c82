package com.telsarix.v3mobileplus.interfaces;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Compares the build number (versionCode) of the installed V3 Mobile Plus app with the build a
 * feature needs; an absent app counts as lower than any build.
 */
public class Utils {
    private static final String PRODUCT_PACKAGE = "com.telsarix.v3mobileplus";
    /** The lowest build the control names; the bridge needs at least this. */
    private static final int BASE_BUILD = 2031;
    /** Device info and interval root checks (the build the root-check options name). */
    private static final int DEVICE_INFO_INTERVAL_BUILD = 2487;
    /** Secure view (the build the secure-view calls name). */
    private static final int SECURE_VIEW_BUILD = 2597;

    public boolean isV3MPLowerVersion(Context context) {
        return isV3MPLowerVersion(context, BASE_BUILD);
    }

    public boolean isV3MPLowerVersion(Context context, int build) {
        return installedBuild(context) < build;
    }

    public boolean isV3MPLowerVersionForDeviceInfoAndIntervalRC(Context context) {
        return isV3MPLowerVersion(context, DEVICE_INFO_INTERVAL_BUILD);
    }

    public boolean isV3MPLowerVersionForSecureView(Context context) {
        return isV3MPLowerVersion(context, SECURE_VIEW_BUILD);
    }

    private static int installedBuild(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PRODUCT_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
