/*
 * Holds a fixed set of named int constants, one per entry, with no methods. Most are set by
 * initializer, but four are assigned in the static block, so they are not compile-time constants.
 * Those four are not inlined into callers, cannot be used as switch case labels, and are read only
 * after the class initializes.
 */
package com.norsania.mi.ocr;

public final class DrawableResources2 {
    public static final int ic_call_answer_low = 2131232313;

    public static final int ic_call_answer_video_low = 2131232315;

    public static final int ic_call_decline_low = 2131232317;

    public static final int notification_action_background = 2131235265;

    public static final int notification_bg = 2131235266;

    public static final int notification_bg_low = 2131235267;

    public static final int notification_bg_low_normal = 2131235268;

    public static final int notification_bg_low_pressed = 2131235269;

    public static final int notification_bg_normal = 2131235270;

    public static final int notification_bg_normal_pressed = 2131235271;

    public static final int notification_icon_background;

    public static final int notification_oversize_large_icon_bg = 2131235273;

    public static final int notification_template_icon_bg = 2131235274;

    public static final int notification_template_icon_low_bg = 2131235275;

    public static final int notification_tile_bg = 2131235276;

    public static final int notify_panel_notification_icon_bg = 2131235277;

    public static final int ic_call_answer;

    public static final int ic_call_answer_video;

    public static final int ic_call_decline;

    static {
        // Assigning these here instead of at the declaration makes the fields blank finals, which
        // Java allows only if each one is assigned exactly once in a static initializer.
        ic_call_answer = 2131232312;
        ic_call_answer_video = 2131232314;
        ic_call_decline = 2131232316;
        notification_icon_background = 2131235272;
    }
}
