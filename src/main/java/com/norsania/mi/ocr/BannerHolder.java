/*
 * Keeps one InfoPushView in a static field that every caller shares. All reads and writes lock on
 * the BannerHolder class, so a reset and a replacement can't interleave. The init method stops
 * whatever view is held and then clears the slot, so the next getBannerWebView returns null until
 * a new view is set.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

public class BannerHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static InfoPushView bannerWebView;

    public static synchronized InfoPushView getBannerWebView() {
        InfoPushView infoPushView;
        synchronized (BannerHolder.class) {
            infoPushView = bannerWebView;
        }
        return infoPushView;
    }

    public static synchronized void init() {
        synchronized (BannerHolder.class) {
            // The view is stopped before the slot is cleared because after clearing no reference
            // to it remains here to stop.
            InfoPushView infoPushView = bannerWebView;
            if (infoPushView != null) {
                infoPushView.stop();
            }
            setBannerWebView(null);
        }
    }

    public static synchronized void setBannerWebView(InfoPushView infoPushView) {
        synchronized (BannerHolder.class) {
            bannerWebView = infoPushView;
        }
    }
}
