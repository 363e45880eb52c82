/*
 * Holds option keys for building a tracking link as string constants, all written in lower
 * snake_case. They cover campaign naming, deeplink and per-platform fallback targets, Open Graph
 * tag fields and sub IDs. The class cannot be created from outside, and its Companion carries no
 * members.
 */
package co.ab180.airbridge.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AirbridgeTrackingLinkOption {

    public static final String AD_CREATIVE = "ad_creative";
    public static final String AD_GROUP = "ad_group";
    public static final String CAMPAIGN = "campaign";
    /**
     * The single Companion instance, made through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);
    public static final String CONTENT = "content";
    public static final String CUSTOM_SHORT_ID = "custom_short_id";
    public static final String DEEPLINK_STOPOVER = "deeplink_stopover";
    public static final String DEEPLINK_URL = "deeplink_url";
    public static final String FALLBACK_ANDROID = "fallback_android";
    public static final String FALLBACK_ANDROID_STORE_LISTING = "fallback_android_store_listing";
    public static final String FALLBACK_DESKTOP = "fallback_desktop";
    public static final String FALLBACK_IOS = "fallback_ios";
    public static final String FALLBACK_IOS_STORE_PPID = "fallback_ios_store_ppid";
    public static final String IS_REENGAGEMENT = "is_reengagement";
    public static final String OGTAG_DESCRIPTION = "ogtag_description";
    public static final String OGTAG_IMAGE_URL = "ogtag_image_url";
    public static final String OGTAG_TITLE = "ogtag_title";
    public static final String OGTAG_WEBSITE_CRAWL = "ogtag_website_crawl";
    /**
     * SUB_ID and the numbered SUB_ID_1 to SUB_ID_3 are four separate keys, each with its own
     * string.
     */
    public static final String SUB_ID = "sub_id";
    public static final String SUB_ID_1 = "sub_id_1";
    public static final String SUB_ID_2 = "sub_id_2";
    public static final String SUB_ID_3 = "sub_id_3";
    public static final String TERM = "term";

    /**
     * Private, so code outside this class cannot create an instance.
     */
    private AirbridgeTrackingLinkOption() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
