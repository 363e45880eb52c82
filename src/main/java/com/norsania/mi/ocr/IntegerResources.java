/*
 * Holds a fixed table of named int constants and nothing else, so other code can read these values
 * by name instead of repeating the literals. Every field is public static final with a literal
 * initializer, which makes it a compile-time constant that the Java compiler copies into each
 * class that uses it, so a changed value only reaches callers once they are recompiled as well. No
 * two fields share a value: the 66 values are all distinct and all lie between 2131361794 and
 * 2131361863.
 */
package com.norsania.mi.ocr;

/**
 * Declared final, so no subclass can add to this set of constants, and the class has no state or
 * methods that need setting up first.
 */
public final class IntegerResources {

    /**
     * Fields are not listed in numeric order, so finding the next free value means scanning the
     * whole list rather than reading the last line; the highest value in use is 2131361863, on
     * show_password_duration.
     */
    public static final int material_motion_duration_long_1 = 2131361835;
    public static final int mtrl_calendar_year_selector_span = 2131361847;
    public static final int app_bar_elevation_anim_duration = 2131361794;
    public static final int m3_sys_motion_duration_short1 = 2131361821;
    public static final int m3_sys_motion_duration_medium3 = 2131361819;
    public static final int m3_sys_motion_duration_extra_long2 = 2131361810;
    public static final int m3_sys_motion_duration_medium2 = 2131361818;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361859;
    /**
     * These three take consecutive values that fall as the file goes down, 2131361862, then
     * 2131361861, then 2131361860, so file order here runs opposite to numeric order.
     */
    public static final int mtrl_view_visible = 2131361862;
    public static final int mtrl_view_invisible = 2131361861;
    public static final int mtrl_view_gone = 2131361860;
    public static final int m3_chip_anim_duration = 2131361808;
    public static final int mtrl_chip_anim_duration = 2131361850;
    public static final int m3_btn_anim_delay_ms = 2131361804;
    public static final int mtrl_btn_anim_delay_ms = 2131361843;
    public static final int design_tab_indicator_anim_duration_ms = 2131361800;
    public static final int m3_badge_max_number = 2131361803;
    public static final int m3_card_anim_delay_ms = 2131361806;
    public static final int mtrl_card_anim_delay_ms = 2131361848;
    public static final int mtrl_badge_max_character_count = 2131361842;
    public static final int material_motion_duration_long_2 = 2131361836;
    public static final int material_motion_duration_medium_1 = 2131361837;
    public static final int material_motion_duration_medium_2 = 2131361838;
    public static final int material_motion_duration_short_1 = 2131361839;
    public static final int material_motion_duration_short_2 = 2131361840;
    public static final int show_password_duration = 2131361863;
    public static final int hide_password_duration = 2131361802;
    public static final int bottom_sheet_slide_duration = 2131361795;
    /**
     * The eight switch fields fill the block 2131361851 to 2131361858 with no gaps, but in a
     * different order from the numeric one.
     */
    public static final int mtrl_switch_thumb_pre_morphing_duration = 2131361853;
    public static final int mtrl_switch_thumb_pressed_duration = 2131361854;
    public static final int mtrl_switch_thumb_post_morphing_duration = 2131361852;
    public static final int mtrl_switch_thumb_motion_duration = 2131361851;
    public static final int mtrl_switch_thumb_viewport_size = 2131361856;
    public static final int mtrl_switch_thumb_viewport_center_coordinate = 2131361855;
    public static final int mtrl_switch_track_viewport_width = 2131361858;
    public static final int mtrl_switch_track_viewport_height = 2131361857;
    public static final int design_snackbar_text_max_lines = 2131361799;
    public static final int m3_btn_anim_duration_ms = 2131361805;
    public static final int m3_card_anim_duration_ms = 2131361807;
    public static final int mtrl_btn_anim_duration_ms = 2131361844;
    public static final int mtrl_card_anim_duration_ms = 2131361849;
    public static final int mtrl_calendar_header_orientation = 2131361845;
    public static final int mtrl_calendar_selection_text_lines = 2131361846;
    public static final int m3_sys_motion_duration_long2 = 2131361814;
    /**
     * The nine corner-family fields cover 2131361826 to 2131361834, each value used exactly once.
     */
    public static final int m3_sys_shape_corner_medium_corner_family = 2131361833;
    public static final int m3_sys_shape_corner_full_corner_family = 2131361830;
    public static final int m3_sys_shape_corner_small_corner_family = 2131361834;
    public static final int m3_sys_shape_corner_extra_small_corner_family = 2131361829;
    public static final int m3_sys_shape_corner_large_corner_family = 2131361831;
    public static final int m3_sys_shape_corner_extra_large_corner_family = 2131361827;
    public static final int m3_sys_shape_corner_extra_extra_large_corner_family = 2131361826;
    public static final int m3_sys_shape_corner_large_increased_corner_family = 2131361832;
    public static final int m3_sys_shape_corner_extra_large_increased_corner_family = 2131361828;
    public static final int m3_sys_motion_duration_long3 = 2131361815;
    public static final int m3_sys_motion_duration_long4 = 2131361816;
    public static final int m3_sys_motion_duration_extra_long1 = 2131361809;
    public static final int m3_sys_motion_duration_extra_long3 = 2131361811;
    public static final int m3_sys_motion_duration_extra_long4 = 2131361812;
    public static final int m3_sys_motion_duration_short2 = 2131361822;
    public static final int m3_sys_motion_duration_long1 = 2131361813;
    public static final int m3_sys_motion_duration_medium4 = 2131361820;
    public static final int m3_sys_motion_duration_short4 = 2131361824;
    public static final int m3_sys_motion_duration_medium1 = 2131361817;
    public static final int m3_sys_motion_duration_short3 = 2131361823;
    /**
     * 2131361825 follows directly on m3_sys_motion_duration_short4's 2131361824, and 2131361841
     * follows directly on material_motion_duration_short_2's 2131361840.
     */
    public static final int m3_sys_motion_path = 2131361825;
    public static final int material_motion_path = 2131361841;

}
