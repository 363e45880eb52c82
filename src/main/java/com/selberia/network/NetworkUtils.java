/*
 * Connectivity checks over ConnectivityManager, plus a call that turns Wi-Fi off. isNetworkOn is
 * true when either the mobile or the Wi-Fi network reports connected.
 */
package com.selberia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {
    public static void WiFiDisable(Context context) {
        WifiManager manager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        manager.setWifiEnabled(false);
    }

    public static boolean isMobileNetworkEnabled(ConnectivityManager manager) {
        // getNetworkInfo gives null for a network type the device lacks, and that counts as not
        // connected.
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is checked first; Wi-Fi is queried only when mobile is not connected.
        return isMobileNetworkEnabled(manager) || isWiFiEnabled(manager);
    }

    public static boolean isWiFiEnabled(ConnectivityManager manager) {
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }
}
