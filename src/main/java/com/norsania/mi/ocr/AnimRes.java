package com.norsania.mi.ocr;

/**
 * Referencer for animation resources
 */
public final class AnimRes
{

    /**
     * Animations
     */
    public static final int
        design_bottom_sheet_slide_in = 0x7f01003d,
        design_bottom_sheet_slide_out = 0x7f01003e,
        design_snackbar_in = 0x7f01003f,
        design_snackbar_out = 0x7f010040,
        linear_indeterminate_line1_head_interpolator = 0x7f010042,
        linear_indeterminate_line1_tail_interpolator = 0x7f010043,
        linear_indeterminate_line2_head_interpolator = 0x7f010044,
        linear_indeterminate_line2_tail_interpolator = 0x7f010045,
        m3_bottom_sheet_slide_in = 0x7f010046,
        m3_bottom_sheet_slide_out = 0x7f010047,
        m3_motion_fade_enter = 0x7f010048,
        m3_motion_fade_exit = 0x7f010049,
        m3_side_sheet_enter_from_left = 0x7f01004a,
        m3_side_sheet_enter_from_right = 0x7f01004b,
        m3_side_sheet_exit_to_left = 0x7f01004c,
        m3_side_sheet_exit_to_right = 0x7f01004d,
        mtrl_bottom_sheet_slide_in = 0x7f01004e,
        mtrl_bottom_sheet_slide_out = 0x7f01004f,
        mtrl_card_lowers_interpolator = 0x7f010050
    ;

}
