package com.telsarix.v3mobileplus.interfaces.installer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Whether the V3 Mobile Plus app is on the device, and the store pages that install it.
 */
public class ProductInstaller {
    private static final String PRODUCT_PACKAGE = "com.telsarix.v3mobileplus";
    private static final String MARKET_URL = "market://details?id=" + PRODUCT_PACKAGE;

    private ProductInstaller() {
    }

    public static boolean isInstallationProduct(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Installed and enabled. */
    public static boolean isUsableProduct(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens url (a store page) in whatever app handles it.
     * @return 0; throws when no app can open it
     */
    public static int startOpenMarketInstaller(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }

    /** The carriers' stores open the product's market page. */
    public static int installLGUPlus(Context context) {
        return startOpenMarketInstaller(context, MARKET_URL);
    }

    public static int installTStore(Context context) {
        return startOpenMarketInstaller(context, MARKET_URL);
    }

    public static int installOneStore(Context context) {
        return startOpenMarketInstaller(context, MARKET_URL);
    }

    public static int installOllehMarket(Context context) {
        return startOpenMarketInstaller(context, MARKET_URL);
    }
}
