/*
 * Holds named int constants for sign-in button and logo drawables in dark, light, focused, normal
 * and disabled variants. Because each is a static final int set from a literal, it is a
 * compile-time constant copied into every class that uses it, so changing a value means
 * recompiling those callers too.
 */
package com.norsania.mi.ocr;

public final class DrawableIds2 {
    public static final int common_google_signin_btn_icon_dark = 2131231769;
    public static final int common_google_signin_btn_icon_light = 2131231774;
    public static final int common_google_signin_btn_text_dark = 2131231778;
    public static final int common_google_signin_btn_text_light = 2131231783;

    /**
     * Together with the four above, the values from 2131231768 to 2131231786 run one apart in
     * alphabetical order of name, so each base name sits one below its focused variant.
     */
    public static final int common_full_open_on_phone = 2131231768;
    public static final int common_google_signin_btn_icon_dark_focused = 2131231770;
    public static final int common_google_signin_btn_icon_dark_normal = 2131231771;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231772;
    public static final int common_google_signin_btn_icon_disabled = 2131231773;
    public static final int common_google_signin_btn_icon_light_focused = 2131231775;
    public static final int common_google_signin_btn_icon_light_normal = 2131231776;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131231777;
    public static final int common_google_signin_btn_text_dark_focused = 2131231779;
    public static final int common_google_signin_btn_text_dark_normal = 2131231780;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131231781;
    public static final int common_google_signin_btn_text_disabled = 2131231782;
    public static final int common_google_signin_btn_text_light_focused = 2131231784;
    public static final int common_google_signin_btn_text_light_normal = 2131231785;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231786;
    public static final int googleg_disabled_color_18 = 2131232288;
    public static final int googleg_standard_color_18 = 2131232289;
}
