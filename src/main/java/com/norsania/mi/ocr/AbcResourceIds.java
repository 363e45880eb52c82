/*
 * Holds int identifiers as public static final fields, one per named key. The values run
 * consecutively from 2131886093 to 2131886119 in declaration order, and search_menu_title stands
 * apart at 2131886668. Fields with a value on their declaration are compile-time constants, which
 * are inlined into calling code. The rest are blank finals set in the static block, so reading one
 * of them loads and initializes this class at run time.
 */
package com.norsania.mi.ocr;

public final class AbcResourceIds {
    public static final int abc_action_bar_home_description = 2131886093;
    /**
     * Blank final, set to 2131886094 in the static block, which fills the gap between the home and
     * overflow values.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131886095;
    public static final int abc_action_mode_done = 2131886096;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off;
    public static final int abc_capital_on;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131886111;
    public static final int abc_searchview_description_clear = 2131886112;
    public static final int abc_searchview_description_query = 2131886113;
    /**
     * Set to 2131886114 in the static block, between query and submit.
     */
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131886115;
    public static final int abc_searchview_description_voice = 2131886116;
    public static final int abc_shareactionprovider_share_with = 2131886117;
    public static final int abc_shareactionprovider_share_with_application = 2131886118;
    public static final int abc_toolbar_collapse_description = 2131886119;
    /**
     * Outside the consecutive run that the other fields follow.
     */
    public static final int search_menu_title = 2131886668;

    static {
        // Each blank final above must be assigned exactly once in this block or the class will not
        // compile. A value changed here reaches callers without recompiling them, unlike the
        // inline constants.
        abc_action_bar_up_description = 2131886094;
        abc_activity_chooser_view_see_all = 2131886097;
        abc_activitychooserview_choose_application = 2131886098;
        abc_capital_off = 2131886099;
        abc_capital_on = 2131886100;
        abc_menu_alt_shortcut_label = 2131886101;
        abc_menu_ctrl_shortcut_label = 2131886102;
        abc_menu_delete_shortcut_label = 2131886103;
        abc_menu_enter_shortcut_label = 2131886104;
        abc_menu_function_shortcut_label = 2131886105;
        abc_menu_meta_shortcut_label = 2131886106;
        abc_menu_shift_shortcut_label = 2131886107;
        abc_menu_space_shortcut_label = 2131886108;
        abc_menu_sym_shortcut_label = 2131886109;
        abc_prepend_shortcut_label = 2131886110;
        abc_searchview_description_search = 2131886114;
    }
}
