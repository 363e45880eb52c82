/*
 * Holds the integer ids of animator resources as constants, one per animation or state-list
 * animator name, so other code can name an animator by field rather than by raw number. The class
 * keeps no state and has no methods; every field is public, static and final, so reading one has
 * no side effects and needs no call order.
 */
package com.norsania.mi.ocr;

public final class AnimatorIds {

    /**
     * All 34 values share the prefix 0x7f02 and are distinct, so each id picks out exactly one
     * animator.
     */
    public static final int chevron_checked_unchecked = 0x7f020000;
    public static final int chevron_unchecked_checked = 0x7f020001;

    /**
     * Fields are not declared in numeric order: this group holds 0x7f02001f to 0x7f020027, above
     * the ids declared after it, so refer to ids by name, never by position or offset arithmetic.
     */
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f02001f;

    public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f020020;

    public static final int mtrl_extended_fab_hide_motion_spec = 0x7f020021;

    public static final int mtrl_extended_fab_show_motion_spec = 0x7f020022;

    public static final int mtrl_extended_fab_state_list_animator = 0x7f020023;

    public static final int mtrl_fab_hide_motion_spec = 0x7f020024;

    public static final int mtrl_fab_show_motion_spec = 0x7f020025;

    public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020026;

    public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f020027;

    /**
     * No field here uses offsets 0x0005 through 0x000a, so the ids below jump from 0x7f020004 to
     * 0x7f02000b.
     */
    public static final int design_appbar_state_list_animator = 0x7f020002;
    public static final int design_fab_hide_motion_spec = 0x7f020003;
    public static final int design_fab_show_motion_spec = 0x7f020004;
    public static final int m3_appbar_state_list_animator = 0x7f02000b;
    public static final int m3_btn_elevated_btn_state_list_anim = 0x7f02000c;
    public static final int m3_btn_state_list_anim = 0x7f02000d;
    public static final int m3_card_elevated_state_list_anim = 0x7f02000e;
    public static final int m3_card_state_list_anim = 0x7f02000f;
    public static final int m3_chip_state_list_anim = 0x7f020010;
    public static final int m3_elevated_chip_state_list_anim = 0x7f020011;
    public static final int m3_extended_fab_change_size_collapse_motion_spec = 0x7f020012;
    public static final int m3_extended_fab_change_size_expand_motion_spec = 0x7f020013;
    public static final int m3_extended_fab_hide_motion_spec = 0x7f020014;
    public static final int m3_extended_fab_show_motion_spec = 0x7f020015;
    public static final int m3_extended_fab_state_list_animator = 0x7f020016;
    public static final int m3_fab_state_list_animator = 0x7f020017;
    public static final int m3_split_button_chevron_overshoot_interpolator = 0x7f020018;
    public static final int m3_split_button_chevron_reverse_rotation = 0x7f020019;
    public static final int m3_split_button_chevron_rotation = 0x7f02001a;
    public static final int mtrl_btn_state_list_anim = 0x7f02001b;
    public static final int mtrl_btn_unelevated_state_list_anim = 0x7f02001c;
    public static final int mtrl_card_state_list_anim = 0x7f02001d;
    public static final int mtrl_chip_state_list_anim = 0x7f02001e;
}
