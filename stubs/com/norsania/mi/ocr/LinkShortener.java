package com.norsania.mi.ocr;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the tracking-link and event service (the attribution SDK, which this build does
 * not have). No link server is reached: a "short" link is the link it was given, with the UTM
 * values added as query parameters, and events go to the log.
 */
public final class LinkShortener {
    private static final String TAG = "LinkShortener";

    /** Receives the link; "CANCEL" means the user cancelled, an empty string means it failed. */
    public interface LinkShortenerListener {
        Object shorten(String shortUrl);
    }

    private static String appName = "";

    public static void init(Context context, String name, String sdkToken) {
        appName = name == null ? "" : name;
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event [" + appName + "] " + category + " / " + action + " / " + label);
    }

    public static void shortenUrl(String url, LinkShortenerListener listener) {
        listener.shorten(url == null ? "" : url);
    }

    public static void shortenUrl(String url, String utmSource, String utmCampaign, String utmMedium,
                                  LinkShortenerListener listener) {
        listener.shorten(withUtm(url, utmSource, utmCampaign, utmMedium));
    }

    public static void createTrackingLink(String deeplink, String channel, LinkShortenerListener listener) {
        listener.shorten(withUtm(deeplink, channel, null, null));
    }

    public static void createTrackingLink(String deeplink, String utmSource, String utmCampaign, String utmMedium,
                                          LinkShortenerListener listener) {
        listener.shorten(withUtm(deeplink, utmSource, utmCampaign, utmMedium));
    }

    private static String withUtm(String url, String utmSource, String utmCampaign, String utmMedium) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (utmSource != null && !utmSource.isEmpty()) {
            builder.appendQueryParameter("utm_source", utmSource);
        }
        if (utmCampaign != null && !utmCampaign.isEmpty()) {
            builder.appendQueryParameter("utm_campaign", utmCampaign);
        }
        if (utmMedium != null && !utmMedium.isEmpty()) {
            builder.appendQueryParameter("utm_medium", utmMedium);
        }
        return builder.build().toString();
    }
}
