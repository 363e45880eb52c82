/*
 * Reads an integer stored under the manifest metadata key com.google.android.gms.version of a
 * named package, returning -1 whenever the package, its application info or its metadata bundle is
 * absent. getPackageInfo asks the PackageManager from PackageManagerHolder with GET_META_DATA, so
 * the metadata bundle is filled, and turns NameNotFoundException into null.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

public class PlayServicesUtils {
    public static boolean isPackageSide() {
        return false;
    }

    public static int getClientVersion(final Context context, final String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);

        if (info == null) return -1;

        ApplicationInfo applicationInfo = info.applicationInfo;
        if (applicationInfo == null) return -1;

        BaseBundle metaData = applicationInfo.metaData;
        if (metaData == null) return -1;

        // The -1 default also covers a bundle without this key, so the result cannot tell a
        // missing key from a missing package.
        int version = metaData.getInt("com.google.android.gms.version", -1);
        return version;
    }

    public static PackageInfo getPackageInfo(Context ctx, String packageName) {

        PackageManager manager = PackageManagerHolder.packageManager(ctx);
        try {
            return manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

    }
}
