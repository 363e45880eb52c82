package com.norsania.mi.ocr;

import android.os.Build;

/**
 * Network settings of the map library's connection layer.
 */
public final class NetworkSettings {

    private NetworkSettings() {
    }

    /**
     * Whether the socket selector must be kept to IPv4 addresses: Android 2.2's NIO selector fails
     * on IPv6 addresses, so only there.
     */
    public static boolean shouldPreferIPv4() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO;
    }
}
