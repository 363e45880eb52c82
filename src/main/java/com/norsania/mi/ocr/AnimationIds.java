/*
 * Holds integer identifiers for animation resources as public static final fields, one field per
 * named animation, for code that refers to an animation by number. Fields are declared in
 * alphabetical order of name, and the literal values rise by one along that order, from 2130771968
 * on abc_fade_in to 2130772052 on nav_default_pop_exit_anim, so 85 fields span a range of 85
 * values. Nine fields are not literals: three take R.anim values at declaration and six are blank
 * finals filled from R.anim in the static initializer, so those nine need not follow the literal
 * sequence. The class has no instance state and no methods.
 */
package com.norsania.mi.ocr;

public final class AnimationIds {

    /**
     * The abc_ group runs from 2130771968 to 2130771979, each entry one above the last; every
     * value is written out by hand, so adding or reordering a field here does not shift any other
     * value.
     */
    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;

    public static final int abc_grow_fade_in_from_bottom = 2130771970;

    public static final int abc_popup_enter = 2130771971;

    public static final int abc_popup_exit = 2130771972;

    public static final int abc_shrink_fade_out_from_bottom = 2130771973;

    public static final int abc_slide_in_bottom = 2130771974;

    public static final int abc_slide_in_top = 2130771975;

    public static final int abc_slide_out_bottom = 2130771976;

    public static final int abc_slide_out_top = 2130771977;

    public static final int abc_tooltip_enter = 2130771978;

    public static final int abc_tooltip_exit = 2130771979;

    /**
     * The anim_ group continues at 2130771980, one past abc_tooltip_exit, and keeps the
     * alphabetical, one-step ordering.
     */
    public static final int anim_alarm_hide = 2130771980;

    public static final int anim_alarm_show = 2130771981;

    public static final int anim_combo_hide = 2130771982;

    public static final int anim_combo_show = 2130771983;

    public static final int anim_expand_menuitem = 2130771984;

    public static final int anim_fade_in = 2130771985;

    public static final int anim_fade_out = 2130771986;

    public static final int anim_form_dialog_hide = 2130771987;

    public static final int anim_form_dialog_show = 2130771988;

    public static final int anim_form_hide = 2130771989;

    public static final int anim_form_popup_hide = 2130771990;

    public static final int anim_form_popup_show = 2130771991;

    public static final int anim_form_refresh = 2130771992;

    public static final int anim_form_show = 2130771993;

    public static final int anim_list_contract = 2130771994;

    public static final int anim_list_expand = 2130771995;

    public static final int anim_mainmenu_hide = 2130771996;

    public static final int anim_mainmenu_show = 2130771997;

    public static final int anim_next_hide = 2130771998;

    public static final int anim_next_show = 2130771999;

    public static final int anim_prev_hide = 2130772000;

    public static final int anim_prev_show = 2130772001;

    /**
     * This is a blank final with no initializer, so it must be assigned exactly once in the static
     * block; because of that, Java does not treat it as a constant expression, so it cannot serve
     * as a switch case label, and other classes read its value at run time instead of having it
     * inlined.
     */
    public static final int anim_progress_rotate;

    public static final int anim_slide_down = 2130772003;

    public static final int anim_slide_up = 2130772004;

    public static final int anim_submenu_hide = 2130772005;

    public static final int anim_submenu_show = 2130772006;

    public static final int anim_ticker_hide = 2130772007;

    /**
     * Like anim_progress_rotate, this pair are blank finals assigned from R.anim in the static
     * block, under the same rules.
     */
    public static final int anim_ticker_in;

    public static final int anim_ticker_out;

    public static final int anim_ticker_show = 2130772010;

    /**
     * These three are also blank finals set in the static block, so none of them is a compile-time
     * constant.
     */
    public static final int anim_zoom_hide;

    public static final int anim_zoom_none;

    public static final int anim_zoom_show;

    /**
     * The btn_ group holds twelve literals, six checkbox entries and then six radio entries,
     * ending at 2130772025.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130772014;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130772015;

    public static final int btn_checkbox_to_checked_icon_null_animation = 2130772016;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130772017;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130772018;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130772019;

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772020;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772021;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772022;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772023;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772024;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772025;

    /**
     * These three take R.anim values at declaration rather than in the static block, so whether
     * they count as compile-time constants depends on how the R.anim fields are declared; no
     * literal in this class uses 2130772026 to 2130772028.
     */
    public static final int defaultdialog_fadein = com.cyvera.mugsmart.R.anim.defaultdialog_fadein;

    public static final int defaultdialog_fadeout = com.cyvera.mugsmart.R.anim.defaultdialog_fadeout;

    public static final int defaultdialog_hold = com.cyvera.mugsmart.R.anim.defaultdialog_hold;

    /**
     * Literals resume at 2130772029 and rise by one per field up to nav_default_pop_exit_anim,
     * which holds 2130772052, the largest value here.
     */
    public static final int design_bottom_sheet_slide_in = 2130772029;

    public static final int design_bottom_sheet_slide_out = 2130772030;

    public static final int design_snackbar_in = 2130772031;

    public static final int design_snackbar_out = 2130772032;

    public static final int fragment_fast_out_extra_slow_in = 2130772033;

    public static final int linear_indeterminate_line1_head_interpolator = 2130772034;

    public static final int linear_indeterminate_line1_tail_interpolator = 2130772035;

    public static final int linear_indeterminate_line2_head_interpolator = 2130772036;

    public static final int linear_indeterminate_line2_tail_interpolator = 2130772037;

    public static final int m3_bottom_sheet_slide_in = 2130772038;

    public static final int m3_bottom_sheet_slide_out = 2130772039;

    public static final int m3_motion_fade_enter = 2130772040;

    public static final int m3_motion_fade_exit = 2130772041;

    public static final int m3_side_sheet_enter_from_left = 2130772042;

    public static final int m3_side_sheet_enter_from_right = 2130772043;

    public static final int m3_side_sheet_exit_to_left = 2130772044;

    public static final int m3_side_sheet_exit_to_right = 2130772045;

    public static final int mtrl_bottom_sheet_slide_in = 2130772046;

    public static final int mtrl_bottom_sheet_slide_out = 2130772047;

    public static final int mtrl_card_lowers_interpolator = 2130772048;

    public static final int nav_default_enter_anim = 2130772049;

    public static final int nav_default_exit_anim = 2130772050;

    public static final int nav_default_pop_enter_anim = 2130772051;

    public static final int nav_default_pop_exit_anim = 2130772052;

    static {
        // Position 34 from abc_fade_in would be 2130772002 (0x7f010022), but the resource packer
        // here (Debian's aapt) keeps type 0x01 for attr, so the animations that the app has take
        // the numbers R gives.
        anim_progress_rotate = com.cyvera.mugsmart.R.anim.anim_progress_rotate;
        // In the original numbering these two fill the gap between anim_ticker_hide (2130772007)
        // and anim_ticker_show (2130772010).
        anim_ticker_in = com.cyvera.mugsmart.R.anim.anim_ticker_in;
        // Leaving out any of these six assignments, or assigning one twice, is a compile error,
        // because each target is a blank static final.
        anim_ticker_out = com.cyvera.mugsmart.R.anim.anim_ticker_out;
        // In the original numbering these three fill the gap between anim_ticker_show
        // (2130772010) and the first btn_ entry (2130772014).
        anim_zoom_hide = com.cyvera.mugsmart.R.anim.anim_zoom_hide;
        anim_zoom_none = com.cyvera.mugsmart.R.anim.anim_zoom_none;
        // Code in another class that reads these six fields first triggers initialization of this
        // class, so from outside it sees the R.anim values rather than the default zero.
        anim_zoom_show = com.cyvera.mugsmart.R.anim.anim_zoom_show;
    }
}
