package com.norsania.mi.ocr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The package manager of the app's context (PackageManagerHolder keeps one per process).
 */
public class AppPackageManager {
    private final Context context;

    public AppPackageManager(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
