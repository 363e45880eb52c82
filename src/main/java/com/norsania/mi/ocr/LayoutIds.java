package com.norsania.mi.ocr;

public final class LayoutIds {
    /**
     * A fixed resource ID that has to match the generated resource table.
     */
    public static final int fingerprint_dialog_layout = 2131493009;
    public static final int view_cert_checkpwd = 2131493239;
    // Layouts of the push notification (NotificationBuilderHelper); numbers given here.
    public static final int notification_bigpicture_expanded = 0x7f0c0300;
    public static final int notification_bigpicture_expanded_h276 = 0x7f0c0301;
    public static final int notification_bigpicture_expanded_h298 = 0x7f0c0302;
    public static final int notification_bigpicture_expanded_h300 = 0x7f0c0303;
    public static final int notification_bigpicture_expanded_h325 = 0x7f0c0304;
    public static final int notification_bigpicture_expanded_h336 = 0x7f0c0305;
    public static final int notification_bigpicture_expanded_h366 = 0x7f0c0306;
    public static final int notification_bigpicture_expanded_h368 = 0x7f0c0307;
    public static final int notification_bigpicture_expanded_h381 = 0x7f0c0308;
    public static final int notification_bigpicture_expanded_h402 = 0x7f0c0309;
    public static final int notification_bigpicture_expanded_h416 = 0x7f0c030a;
    public static final int notification_bigpicture_expanded_h456 = 0x7f0c030b;
    public static final int notification_bigpicture_expanded_h476 = 0x7f0c030c;
    public static final int notification_bigpicture_expanded_h504 = 0x7f0c030d;
    public static final int notification_bigpicture_expanded_h523 = 0x7f0c030e;
    public static final int notification_bigpicture_expanded_h666 = 0x7f0c030f;
    public static final int notification_bigpicture_expanded_night = 0x7f0c0310;
    public static final int notification_bigpicture_expanded_v31 = 0x7f0c0311;
    public static final int notification_bigtext_expanded = 0x7f0c0312;
    public static final int notification_bigtext_expanded_night = 0x7f0c0313;
    public static final int notification_bigtext_expanded_v31 = 0x7f0c0314;
    public static final int notification_collapsed = 0x7f0c0315;
    public static final int notification_collapsed_night = 0x7f0c0316;
    public static final int notification_collapsed_v31 = 0x7f0c0317;
    public static final int notification_full_image = 0x7f0c0318;
    public static final int notification_full_image_night = 0x7f0c0319;
    public static final int notification_full_image_v31 = 0x7f0c031a;
    public static final int notification_youtube = 0x7f0c031b;
    public static final int notification_youtube_night = 0x7f0c031c;
    public static final int notification_youtube_v31 = 0x7f0c031d;
    // Layouts of the home-screen widgets (com.cyvera.mainlib.view.widget); numbers given here.
    public static final int balance_select_item = 0x7f0c0022;
    public static final int balance_select_popup = 0x7f0c0023;
    public static final int widget_balance_item = 0x7f0c0193;
    public static final int widget_balance_provider = 0x7f0c0194;
    public static final int widget_intr_provider4 = 0x7f0c01a7;
    public static final int widget_quick_menu = 0x7f0c01b2;
    public static final int widget_quick_provider = 0x7f0c01b3;
    // The push library's popup (com.tms.sdk.DefaultDialog); no id class numbers it, so R does.
    public static final int defaultdialog_activity = com.cyvera.mugsmart.R.layout.defaultdialog_activity;
}
