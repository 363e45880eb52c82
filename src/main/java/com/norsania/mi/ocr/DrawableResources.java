/*
 * Holds a flat table of public static final int drawable ids that other code reads by name, with
 * no methods and no mutable state. Most fields carry their literal on the declaration line, which
 * makes them compile-time constants that javac copies into each class that reads them. Ten are
 * blank finals filled in by the static initializer at the end, so they are read at run time, after
 * this class has been initialized. Declaration order mostly follows the ASCII order of the names,
 * and the values rise with it from 2131230881 at the first field to 2131240396 at the last.
 */
package com.norsania.mi.ocr;

/**
 * Drawable resource ids.
 */
public final class DrawableResources {

    /**
     * Opens the abc_ run, which ends at abc_vector_test with no gaps: 79 fields hold 79
     * consecutive values, 2131230881 to 2131230959 (2131230959 − 2131230881 + 1 = 79). Like every
     * field initialized on its own line, this is a constant variable, so a class that reads it
     * holds its own copy of the literal. A new number written here reaches such a class only after
     * that class is recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230881;

    /**
     * The span from the first value to the last is only 9515 (2131240396 − 2131230881), but every
     * value is far above the short limit of 32767, so a narrowing cast loses it and ids must stay
     * int. Adding two ids overflows: 2131230881 + 2131230882 = 4262461763, which is above
     * Integer.MAX_VALUE (2147483647) and wraps to −32505533.
     */
    public static final int abc_action_bar_item_background_material = 2131230882;

    /**
     * No value in this class is zero or negative, because every literal begins with 2131. An int
     * holding 0 or −1 therefore never compares equal to any of these fields.
     */
    public static final int abc_btn_borderless_material = 2131230883;

    public static final int abc_btn_check_material = 2131230884;

    public static final int abc_btn_check_material_anim = 2131230885;

    /**
     * Digits inside a name do not predict the value. The _000 and _015 frames here are 2131230886
     * and 2131230887, one apart, and the switch frames _00001 and _00012 further on are 2131230894
     * and 2131230895.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230886;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230887;

    public static final int abc_btn_colored_material = 2131230888;

    public static final int abc_btn_default_mtrl_shape = 2131230889;

    public static final int abc_btn_radio_material = 2131230890;

    public static final int abc_btn_radio_material_anim = 2131230891;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230892;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230893;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230894;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230895;

    public static final int abc_cab_background_internal_bg = 2131230896;

    public static final int abc_cab_background_top_material = 2131230897;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230898;

    public static final int abc_control_background_material = 2131230899;

    public static final int abc_dialog_material_background = 2131230900;

    public static final int abc_edit_text_material = 2131230901;

    public static final int abc_ic_ab_back_material = 2131230902;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230903;

    public static final int abc_ic_clear_material = 2131230904;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230905;

    public static final int abc_ic_go_search_api_material = 2131230906;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230907;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230908;

    public static final int abc_ic_menu_overflow_material = 2131230909;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230910;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230911;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230912;

    public static final int abc_ic_search_api_material = 2131230913;

    public static final int abc_ic_voice_search_api_material = 2131230914;

    public static final int abc_item_background_holo_dark = 2131230915;

    public static final int abc_item_background_holo_light = 2131230916;

    public static final int abc_list_divider_material = 2131230917;

    public static final int abc_list_divider_mtrl_alpha = 2131230918;

    public static final int abc_list_focused_holo = 2131230919;

    public static final int abc_list_longpressed_holo = 2131230920;

    public static final int abc_list_pressed_holo_dark = 2131230921;

    public static final int abc_list_pressed_holo_light = 2131230922;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230923;

    public static final int abc_list_selector_background_transition_holo_light = 2131230924;

    public static final int abc_list_selector_disabled_holo_dark = 2131230925;

    public static final int abc_list_selector_disabled_holo_light = 2131230926;

    public static final int abc_list_selector_holo_dark = 2131230927;

    public static final int abc_list_selector_holo_light = 2131230928;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230929;

    public static final int abc_popup_background_mtrl_mult = 2131230930;

    public static final int abc_ratingbar_indicator_material = 2131230931;

    public static final int abc_ratingbar_material = 2131230932;

    public static final int abc_ratingbar_small_material = 2131230933;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230934;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230935;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230936;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230937;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230938;

    public static final int abc_seekbar_thumb_material = 2131230939;

    public static final int abc_seekbar_tick_mark_material = 2131230940;

    public static final int abc_seekbar_track_material = 2131230941;

    public static final int abc_spinner_mtrl_am_alpha = 2131230942;

    public static final int abc_spinner_textfield_background_material = 2131230943;

    public static final int abc_star_black_48dp = 2131230944;

    public static final int abc_star_half_black_48dp = 2131230945;

    public static final int abc_switch_thumb_material = 2131230946;

    public static final int abc_switch_track_mtrl_alpha = 2131230947;

    public static final int abc_tab_indicator_material = 2131230948;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230949;

    public static final int abc_text_cursor_material = 2131230950;

    public static final int abc_text_select_handle_left_mtrl = 2131230951;

    public static final int abc_text_select_handle_middle_mtrl = 2131230952;

    public static final int abc_text_select_handle_right_mtrl = 2131230953;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230954;

    public static final int abc_textfield_default_mtrl_alpha = 2131230955;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230956;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230957;

    public static final int abc_textfield_search_material = 2131230958;

    /**
     * The abc_ run closes at 2131230959. The next field jumps to 2131232309, and the one after it
     * drops back to 2131230965, so declaration order is not value order at this point. A lookup
     * that assumes ascending values would stop too early here.
     */
    public static final int abc_vector_test = 2131230959;

    /**
     * This field sits out of place. By value and by name, 2131232309 belongs in the later ic_ run,
     * between ic_arrow (2131232308) and ic_call_answer (2131232312). Where it is declared has no
     * effect; only the literal counts.
     */
    public static final int ic_arrow_back_black_24 = 2131232309;

    /**
     * The same out-of-place case: 2131232321 belongs between ic_chart_point (2131232318) and
     * ic_clock_black_24dp (2131232322) in the later ic_ run. Neither 2131232319 nor 2131232320 is
     * held by any field here.
     */
    public static final int ic_clear_black_24 = 2131232321;

    /**
     * 2131232335 fills the hole between ic_finger_success (2131232334) and ic_launcher
     * (2131232336) in the later ic_ run. That run looks as if it skips a number at that point only
     * because this field is declared up here.
     */
    public static final int ic_keyboard_black_24dp = 2131232335;

    /**
     * Starts 16 allimtalk_push_ fields with consecutive values, 2131230965 to 2131230980. Values
     * follow the full names in ASCII order, so a base name, its _on form and its _selector form
     * sit side by side: btn_close is 2131230967, btn_close_on is 2131230968 and btn_close_selector
     * is 2131230969.
     */
    public static final int allimtalk_push_bg = 2131230965;

    public static final int allimtalk_push_bg_s = 2131230966;

    public static final int allimtalk_push_btn_close = 2131230967;

    public static final int allimtalk_push_btn_close_on = 2131230968;

    public static final int allimtalk_push_btn_close_selector = 2131230969;

    public static final int allimtalk_push_btn_list = 2131230970;

    public static final int allimtalk_push_btn_list_on = 2131230971;

    public static final int allimtalk_push_btn_list_selector = 2131230972;

    public static final int allimtalk_push_btn_order = 2131230973;

    public static final int allimtalk_push_btn_order_on = 2131230974;

    public static final int allimtalk_push_btn_order_selector = 2131230975;

    public static final int allimtalk_push_btn_show = 2131230976;

    public static final int allimtalk_push_btn_show_on = 2131230977;

    public static final int allimtalk_push_btn_show_selector = 2131230978;

    public static final int allimtalk_push_table_buy = 2131230979;

    public static final int allimtalk_push_table_sell = 2131230980;

    /**
     * 2131230989 comes after allimtalk_push_table_sell (2131230980), a gap of 9 that no field
     * fills. Adding or subtracting a small offset from an id can land on a number this class does
     * not declare.
     */
    public static final int avd_hide_password = 2131230989;

    public static final int avd_show_password = 2131230990;

    /**
     * Another gap: background is 2131231037, 47 above avd_show_password (2131230990). badge_circle
     * follows at 2131231038, and the bg_ fields then jump again, to 2131231047 and 2131231060.
     */
    public static final int background = 2131231037;

    public static final int badge_circle = 2131231038;

    public static final int bg_common_setting = 2131231047;

    public static final int bg_jipyo_list = 2131231060;

    public static final int bottom_btn_close_n = 2131231077;

    /**
     * bt_set_small_d, _n and _o take 2131231187 to 2131231189, 110 above bottom_btn_close_n
     * (2131231077). They come before every btn_ name because '_' (95) sorts below 'n' (110), so
     * "bt_" precedes "btn".
     */
    public static final int bt_set_small_d = 2131231187;

    public static final int bt_set_small_n = 2131231188;

    public static final int bt_set_small_o = 2131231189;

    /**
     * Five btn_ fields run from 2131231195 to 2131231199. btn_cell_change then jumps to
     * 2131231209, a difference of 10, so the nine values 2131231200 to 2131231208 belong to no
     * field here.
     */
    public static final int btn_alarm_change = 2131231195;

    public static final int btn_back = 2131231196;

    public static final int btn_bottom_del_change = 2131231197;

    public static final int btn_bottom_move_down_change = 2131231198;

    public static final int btn_bottom_move_up_change = 2131231199;

    /**
     * From here to btn_edit_sel the values have no gaps: 52 fields, 2131231209 to 2131231260
     * (2131231260 − 2131231209 + 1 = 52).
     */
    public static final int btn_cell_change = 2131231209;

    public static final int btn_chart_set = 2131231210;

    public static final int btn_chart_set_black = 2131231211;

    public static final int btn_chart_set_change = 2131231212;

    public static final int btn_chart_set_dn = 2131231213;

    public static final int btn_chart_set_namuh = 2131231214;

    public static final int btn_chart_sync_change = 2131231215;

    public static final int btn_chart_sync_n = 2131231216;

    public static final int btn_chart_sync_o = 2131231217;

    public static final int btn_chart_zoomin = 2131231218;

    public static final int btn_chart_zoomin_black = 2131231219;

    public static final int btn_chart_zoomin_change = 2131231220;

    public static final int btn_chart_zoomin_dn = 2131231221;

    public static final int btn_chart_zoomin_namuh = 2131231222;

    public static final int btn_chart_zoomout = 2131231223;

    public static final int btn_chart_zoomout_black = 2131231224;

    public static final int btn_chart_zoomout_change = 2131231225;

    public static final int btn_chart_zoomout_dn = 2131231226;

    public static final int btn_chart_zoomout_namuh = 2131231227;

    public static final int btn_chartminus = 2131231228;

    public static final int btn_chartplus = 2131231229;

    /**
     * The four btn_checkbox_ fields take 2131231230 to 2131231233. Each _to_..._animation name
     * sorts right after the state it starts from, so checked_mtrl is 2131231230 and
     * checked_to_unchecked_mtrl_animation is 2131231231.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231230;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231231;

    public static final int btn_checkbox_unchecked_mtrl = 2131231232;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231233;

    public static final int btn_close = 2131231234;

    public static final int btn_close2 = 2131231235;

    public static final int btn_close_w = 2131231236;

    public static final int btn_color_picker = 2131231237;

    /**
     * From btn_combo to btn_combo_sn_namuh, 14 fields hold 2131231238 to 2131231251. Each plain
     * name comes first and its _namuh twin takes the next value, as with btn_combo at 2131231238
     * and btn_combo_namuh at 2131231239.
     */
    public static final int btn_combo = 2131231238;

    public static final int btn_combo_namuh = 2131231239;

    public static final int btn_combo_nn = 2131231240;

    public static final int btn_combo_nn_namuh = 2131231241;

    public static final int btn_combo_popup_first = 2131231242;

    public static final int btn_combo_popup_first_namuh = 2131231243;

    public static final int btn_combo_popup_last = 2131231244;

    public static final int btn_combo_popup_last_namuh = 2131231245;

    public static final int btn_combo_popup_middle = 2131231246;

    public static final int btn_combo_popup_middle_namuh = 2131231247;

    public static final int btn_combo_selected = 2131231248;

    public static final int btn_combo_selected_namuh = 2131231249;

    public static final int btn_combo_sn = 2131231250;

    public static final int btn_combo_sn_namuh = 2131231251;

    public static final int btn_cond_list = 2131231252;

    public static final int btn_cond_load = 2131231253;

    public static final int btn_cond_tab_change = 2131231254;

    public static final int btn_cond_tab_change_tx = 2131231255;

    public static final int btn_dn = 2131231256;

    public static final int btn_duplicate_minus = 2131231257;

    public static final int btn_duplicate_plus = 2131231258;

    public static final int btn_edit = 2131231259;

    public static final int btn_edit_sel = 2131231260;

    /**
     * btn_gipyo is 2131231266, 6 above btn_edit_sel (2131231260). Twelve consecutive values
     * follow, ending at btn_green_rounded_right with 2131231277.
     */
    public static final int btn_gipyo = 2131231266;

    public static final int btn_gipyo_dn = 2131231267;

    public static final int btn_gray = 2131231268;

    public static final int btn_gray2 = 2131231269;

    public static final int btn_gray2_rounded_left = 2131231270;

    public static final int btn_gray_bordered = 2131231271;

    public static final int btn_gray_rounded = 2131231272;

    public static final int btn_gray_rounded_left = 2131231273;

    public static final int btn_green = 2131231274;

    public static final int btn_green_rounded = 2131231275;

    public static final int btn_green_rounded_all = 2131231276;

    public static final int btn_green_rounded_right = 2131231277;

    /**
     * btn_interest jumps 12, to 2131231289. After it the run has small holes: btn_jipyo_detail is
     * 2131231292, skipping 2131231291, and btn_linegray and btn_move are 2131231296 and
     * 2131231299.
     */
    public static final int btn_interest = 2131231289;

    public static final int btn_interest_sel = 2131231290;

    public static final int btn_jipyo_detail = 2131231292;

    public static final int btn_jipyo_list = 2131231293;

    public static final int btn_linegray = 2131231296;

    public static final int btn_move = 2131231299;

    public static final int btn_multichart_sync_change = 2131231300;

    public static final int btn_multichart_sync_n = 2131231301;

    public static final int btn_multichart_sync_o = 2131231302;

    /**
     * From btn_pop_saveload to btn_popup_x_white, seven fields hold 2131231307 to 2131231313 with
     * no gaps.
     */
    public static final int btn_pop_saveload = 2131231307;

    public static final int btn_popup_change = 2131231308;

    public static final int btn_popup_chart = 2131231309;

    public static final int btn_popup_down = 2131231310;

    public static final int btn_popup_headline = 2131231311;

    public static final int btn_popup_up = 2131231312;

    public static final int btn_popup_x_white = 2131231313;

    /**
     * btn_radio is 2131231316 and btn_radio_off is 2131231319. Neither 2131231317 nor 2131231318
     * is held by any field here. Eleven consecutive values then run to btn_refresh_w at
     * 2131231329.
     */
    public static final int btn_radio = 2131231316;

    public static final int btn_radio_off = 2131231319;

    public static final int btn_radio_off_mtrl = 2131231320;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231321;

    public static final int btn_radio_on = 2131231322;

    public static final int btn_radio_on_mtrl = 2131231323;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231324;

    public static final int btn_radio_tab = 2131231325;

    public static final int btn_refresh = 2131231326;

    public static final int btn_refresh_change = 2131231327;

    public static final int btn_refresh_dn = 2131231328;

    public static final int btn_refresh_w = 2131231329;

    /**
     * btn_save and btn_save_dn are 2131231332 and 2131231333. The btn_search_, btn_shared_tab_ and
     * btn_tab_change_ pairs and triples that follow each begin after a gap of 1 or 2.
     */
    public static final int btn_save = 2131231332;

    public static final int btn_save_dn = 2131231333;

    public static final int btn_search_change = 2131231336;

    public static final int btn_search_s_n = 2131231337;

    public static final int btn_search_s_o = 2131231338;

    public static final int btn_shared_tab = 2131231340;

    public static final int btn_shared_tab_namuh = 2131231341;

    /**
     * From btn_tab_change to btncombo_change, 24 fields hold 2131231344 to 2131231367 with no
     * gaps. btnblack_ and btncombo_ come after every btn_ name because '_' (95) sorts below 'b'
     * (98) and 'c' (99).
     */
    public static final int btn_tab_change = 2131231344;

    public static final int btn_tab_change_namuh = 2131231345;

    public static final int btn_tab_change_qv = 2131231346;

    public static final int btn_theme_black = 2131231347;

    public static final int btn_theme_white = 2131231348;

    public static final int btn_title_back_n = 2131231349;

    public static final int btn_topbar_close_n = 2131231350;

    public static final int btn_topbar_close_o = 2131231351;

    public static final int btn_topbar_refresh_navi_n = 2131231352;

    public static final int btn_topbar_refresh_navi_o = 2131231353;

    public static final int btn_type = 2131231354;

    public static final int btn_type_change = 2131231355;

    public static final int btn_type_sel = 2131231356;

    public static final int btn_white_d = 2131231357;

    public static final int btn_white_n = 2131231358;

    public static final int btn_yellow = 2131231359;

    public static final int btn_yellow_n = 2131231360;

    public static final int btn_yellow_o = 2131231361;

    public static final int btn_yellow_rounded = 2131231362;

    public static final int btn_yellow_rounded_all = 2131231363;

    public static final int btn_yellow_rounded_right = 2131231364;

    public static final int btnblack_popup_change = 2131231365;

    public static final int btnblack_popup_chart = 2131231366;

    public static final int btncombo_change = 2131231367;

    /**
     * bullet is 2131231370, 3 above btncombo_change. bullet, bullet_star, button, button_bg and
     * button_change then take 2131231370 to 2131231374.
     */
    public static final int bullet = 2131231370;

    public static final int bullet_star = 2131231371;

    public static final int button = 2131231372;

    public static final int button_bg = 2131231373;

    public static final int button_change = 2131231374;

    /**
     * Starts 31 numbered groups, c_option_01 to c_option_31. Each group has six fields with
     * consecutive values, in this order: plain, _change, _change_namuh, _dn, _dn_namuh, _namuh.
     * Group n therefore starts at 2131231426 + 6 × (n − 1). For n = 31 that gives 2131231426 + 180
     * = 2131231606, which is c_option_31's literal. The 186 values end at 2131231611.
     */
    public static final int c_option_01 = 2131231426;

    /**
     * The suffix order is plain ASCII order. '_change' sorts before '_change_namuh' because it is
     * a prefix of it, and both sort before '_dn' because 'c' precedes 'd'. That is why _change
     * here is 2131231427 and _dn is 2131231429.
     */
    public static final int c_option_01_change = 2131231427;

    public static final int c_option_01_change_namuh = 2131231428;

    public static final int c_option_01_dn = 2131231429;

    public static final int c_option_01_dn_namuh = 2131231430;

    public static final int c_option_01_namuh = 2131231431;

    public static final int c_option_02 = 2131231432;

    public static final int c_option_02_change = 2131231433;

    public static final int c_option_02_change_namuh = 2131231434;

    public static final int c_option_02_dn = 2131231435;

    public static final int c_option_02_dn_namuh = 2131231436;

    public static final int c_option_02_namuh = 2131231437;

    public static final int c_option_03 = 2131231438;

    public static final int c_option_03_change = 2131231439;

    public static final int c_option_03_change_namuh = 2131231440;

    public static final int c_option_03_dn = 2131231441;

    public static final int c_option_03_dn_namuh = 2131231442;

    public static final int c_option_03_namuh = 2131231443;

    public static final int c_option_04 = 2131231444;

    public static final int c_option_04_change = 2131231445;

    public static final int c_option_04_change_namuh = 2131231446;

    public static final int c_option_04_dn = 2131231447;

    public static final int c_option_04_dn_namuh = 2131231448;

    public static final int c_option_04_namuh = 2131231449;

    public static final int c_option_05 = 2131231450;

    public static final int c_option_05_change = 2131231451;

    public static final int c_option_05_change_namuh = 2131231452;

    public static final int c_option_05_dn = 2131231453;

    public static final int c_option_05_dn_namuh = 2131231454;

    public static final int c_option_05_namuh = 2131231455;

    public static final int c_option_06 = 2131231456;

    public static final int c_option_06_change = 2131231457;

    public static final int c_option_06_change_namuh = 2131231458;

    public static final int c_option_06_dn = 2131231459;

    public static final int c_option_06_dn_namuh = 2131231460;

    public static final int c_option_06_namuh = 2131231461;

    public static final int c_option_07 = 2131231462;

    public static final int c_option_07_change = 2131231463;

    public static final int c_option_07_change_namuh = 2131231464;

    public static final int c_option_07_dn = 2131231465;

    public static final int c_option_07_dn_namuh = 2131231466;

    public static final int c_option_07_namuh = 2131231467;

    public static final int c_option_08 = 2131231468;

    public static final int c_option_08_change = 2131231469;

    public static final int c_option_08_change_namuh = 2131231470;

    public static final int c_option_08_dn = 2131231471;

    public static final int c_option_08_dn_namuh = 2131231472;

    public static final int c_option_08_namuh = 2131231473;

    public static final int c_option_09 = 2131231474;

    public static final int c_option_09_change = 2131231475;

    public static final int c_option_09_change_namuh = 2131231476;

    public static final int c_option_09_dn = 2131231477;

    public static final int c_option_09_dn_namuh = 2131231478;

    public static final int c_option_09_namuh = 2131231479;

    /**
     * Group 10 starts at 2131231426 + 6 × 9 = 2131231480, which matches this literal. The zero
     * padding keeps c_option_01 to c_option_09 in ASCII order ahead of c_option_10; without it,
     * "c_option_2" would sort after "c_option_10".
     */
    public static final int c_option_10 = 2131231480;

    public static final int c_option_10_change = 2131231481;

    public static final int c_option_10_change_namuh = 2131231482;

    public static final int c_option_10_dn = 2131231483;

    public static final int c_option_10_dn_namuh = 2131231484;

    public static final int c_option_10_namuh = 2131231485;

    public static final int c_option_11 = 2131231486;

    public static final int c_option_11_change = 2131231487;

    public static final int c_option_11_change_namuh = 2131231488;

    public static final int c_option_11_dn = 2131231489;

    public static final int c_option_11_dn_namuh = 2131231490;

    public static final int c_option_11_namuh = 2131231491;

    public static final int c_option_12 = 2131231492;

    public static final int c_option_12_change = 2131231493;

    public static final int c_option_12_change_namuh = 2131231494;

    public static final int c_option_12_dn = 2131231495;

    public static final int c_option_12_dn_namuh = 2131231496;

    public static final int c_option_12_namuh = 2131231497;

    public static final int c_option_13 = 2131231498;

    public static final int c_option_13_change = 2131231499;

    public static final int c_option_13_change_namuh = 2131231500;

    public static final int c_option_13_dn = 2131231501;

    public static final int c_option_13_dn_namuh = 2131231502;

    public static final int c_option_13_namuh = 2131231503;

    public static final int c_option_14 = 2131231504;

    public static final int c_option_14_change = 2131231505;

    public static final int c_option_14_change_namuh = 2131231506;

    public static final int c_option_14_dn = 2131231507;

    public static final int c_option_14_dn_namuh = 2131231508;

    public static final int c_option_14_namuh = 2131231509;

    public static final int c_option_15 = 2131231510;

    public static final int c_option_15_change = 2131231511;

    public static final int c_option_15_change_namuh = 2131231512;

    public static final int c_option_15_dn = 2131231513;

    public static final int c_option_15_dn_namuh = 2131231514;

    public static final int c_option_15_namuh = 2131231515;

    public static final int c_option_16 = 2131231516;

    public static final int c_option_16_change = 2131231517;

    public static final int c_option_16_change_namuh = 2131231518;

    public static final int c_option_16_dn = 2131231519;

    public static final int c_option_16_dn_namuh = 2131231520;

    public static final int c_option_16_namuh = 2131231521;

    public static final int c_option_17 = 2131231522;

    public static final int c_option_17_change = 2131231523;

    public static final int c_option_17_change_namuh = 2131231524;

    public static final int c_option_17_dn = 2131231525;

    public static final int c_option_17_dn_namuh = 2131231526;

    public static final int c_option_17_namuh = 2131231527;

    public static final int c_option_18 = 2131231528;

    public static final int c_option_18_change = 2131231529;

    public static final int c_option_18_change_namuh = 2131231530;

    public static final int c_option_18_dn = 2131231531;

    public static final int c_option_18_dn_namuh = 2131231532;

    public static final int c_option_18_namuh = 2131231533;

    public static final int c_option_19 = 2131231534;

    public static final int c_option_19_change = 2131231535;

    public static final int c_option_19_change_namuh = 2131231536;

    public static final int c_option_19_dn = 2131231537;

    public static final int c_option_19_dn_namuh = 2131231538;

    public static final int c_option_19_namuh = 2131231539;

    public static final int c_option_20 = 2131231540;

    public static final int c_option_20_change = 2131231541;

    public static final int c_option_20_change_namuh = 2131231542;

    public static final int c_option_20_dn = 2131231543;

    public static final int c_option_20_dn_namuh = 2131231544;

    public static final int c_option_20_namuh = 2131231545;

    public static final int c_option_21 = 2131231546;

    public static final int c_option_21_change = 2131231547;

    public static final int c_option_21_change_namuh = 2131231548;

    public static final int c_option_21_dn = 2131231549;

    public static final int c_option_21_dn_namuh = 2131231550;

    public static final int c_option_21_namuh = 2131231551;

    public static final int c_option_22 = 2131231552;

    public static final int c_option_22_change = 2131231553;

    public static final int c_option_22_change_namuh = 2131231554;

    public static final int c_option_22_dn = 2131231555;

    public static final int c_option_22_dn_namuh = 2131231556;

    public static final int c_option_22_namuh = 2131231557;

    public static final int c_option_23 = 2131231558;

    public static final int c_option_23_change = 2131231559;

    public static final int c_option_23_change_namuh = 2131231560;

    public static final int c_option_23_dn = 2131231561;

    public static final int c_option_23_dn_namuh = 2131231562;

    public static final int c_option_23_namuh = 2131231563;

    public static final int c_option_24 = 2131231564;

    public static final int c_option_24_change = 2131231565;

    public static final int c_option_24_change_namuh = 2131231566;

    public static final int c_option_24_dn = 2131231567;

    public static final int c_option_24_dn_namuh = 2131231568;

    public static final int c_option_24_namuh = 2131231569;

    public static final int c_option_25 = 2131231570;

    public static final int c_option_25_change = 2131231571;

    public static final int c_option_25_change_namuh = 2131231572;

    public static final int c_option_25_dn = 2131231573;

    public static final int c_option_25_dn_namuh = 2131231574;

    public static final int c_option_25_namuh = 2131231575;

    public static final int c_option_26 = 2131231576;

    public static final int c_option_26_change = 2131231577;

    public static final int c_option_26_change_namuh = 2131231578;

    public static final int c_option_26_dn = 2131231579;

    public static final int c_option_26_dn_namuh = 2131231580;

    public static final int c_option_26_namuh = 2131231581;

    public static final int c_option_27 = 2131231582;

    public static final int c_option_27_change = 2131231583;

    public static final int c_option_27_change_namuh = 2131231584;

    public static final int c_option_27_dn = 2131231585;

    public static final int c_option_27_dn_namuh = 2131231586;

    public static final int c_option_27_namuh = 2131231587;

    public static final int c_option_28 = 2131231588;

    public static final int c_option_28_change = 2131231589;

    public static final int c_option_28_change_namuh = 2131231590;

    public static final int c_option_28_dn = 2131231591;

    public static final int c_option_28_dn_namuh = 2131231592;

    public static final int c_option_28_namuh = 2131231593;

    public static final int c_option_29 = 2131231594;

    public static final int c_option_29_change = 2131231595;

    public static final int c_option_29_change_namuh = 2131231596;

    public static final int c_option_29_dn = 2131231597;

    public static final int c_option_29_dn_namuh = 2131231598;

    public static final int c_option_29_namuh = 2131231599;

    public static final int c_option_30 = 2131231600;

    public static final int c_option_30_change = 2131231601;

    public static final int c_option_30_change_namuh = 2131231602;

    public static final int c_option_30_dn = 2131231603;

    public static final int c_option_30_dn_namuh = 2131231604;

    public static final int c_option_30_namuh = 2131231605;

    public static final int c_option_31 = 2131231606;

    public static final int c_option_31_change = 2131231607;

    public static final int c_option_31_change_namuh = 2131231608;

    public static final int c_option_31_dn = 2131231609;

    public static final int c_option_31_dn_namuh = 2131231610;

    /**
     * c_option_31_namuh, at 2131231611, closes the numbered groups. The named groups follow at
     * once because letters sort after digits: 'd' (100) is above '3' (51).
     */
    public static final int c_option_31_namuh = 2131231611;

    /**
     * Starts seven named groups: divide, gijunsun, jadongchuse, load, reset, save and setting.
     * Each has six consecutive values, in the order plain, _dn, _dn_eng, _dn_namuh, _eng, _namuh.
     * Their starts step by 6, from 2131231612 for divide to 2131231648 for setting, and the 42
     * values end at 2131231653.
     */
    public static final int c_option_divide = 2131231612;

    public static final int c_option_divide_dn = 2131231613;

    /**
     * Inside a named group, _dn_eng (2131231614) comes before _dn_namuh (2131231615) because 'e'
     * precedes 'n'. A group's plain _eng field comes only after every _dn_ form, at 2131231616.
     */
    public static final int c_option_divide_dn_eng = 2131231614;

    public static final int c_option_divide_dn_namuh = 2131231615;

    public static final int c_option_divide_eng = 2131231616;

    public static final int c_option_divide_namuh = 2131231617;

    public static final int c_option_gijunsun = 2131231618;

    public static final int c_option_gijunsun_dn = 2131231619;

    public static final int c_option_gijunsun_dn_eng = 2131231620;

    public static final int c_option_gijunsun_dn_namuh = 2131231621;

    public static final int c_option_gijunsun_eng = 2131231622;

    public static final int c_option_gijunsun_namuh = 2131231623;

    public static final int c_option_jadongchuse = 2131231624;

    public static final int c_option_jadongchuse_dn = 2131231625;

    public static final int c_option_jadongchuse_dn_eng = 2131231626;

    public static final int c_option_jadongchuse_dn_namuh = 2131231627;

    public static final int c_option_jadongchuse_eng = 2131231628;

    public static final int c_option_jadongchuse_namuh = 2131231629;

    public static final int c_option_load = 2131231630;

    public static final int c_option_load_dn = 2131231631;

    public static final int c_option_load_dn_eng = 2131231632;

    public static final int c_option_load_dn_namuh = 2131231633;

    public static final int c_option_load_eng = 2131231634;

    public static final int c_option_load_namuh = 2131231635;

    public static final int c_option_reset = 2131231636;

    public static final int c_option_reset_dn = 2131231637;

    public static final int c_option_reset_dn_eng = 2131231638;

    public static final int c_option_reset_dn_namuh = 2131231639;

    public static final int c_option_reset_eng = 2131231640;

    public static final int c_option_reset_namuh = 2131231641;

    public static final int c_option_save = 2131231642;

    public static final int c_option_save_dn = 2131231643;

    public static final int c_option_save_dn_eng = 2131231644;

    public static final int c_option_save_dn_namuh = 2131231645;

    public static final int c_option_save_eng = 2131231646;

    public static final int c_option_save_namuh = 2131231647;

    public static final int c_option_setting = 2131231648;

    public static final int c_option_setting_dn = 2131231649;

    public static final int c_option_setting_dn_eng = 2131231650;

    public static final int c_option_setting_dn_namuh = 2131231651;

    public static final int c_option_setting_eng = 2131231652;

    public static final int c_option_setting_namuh = 2131231653;

    /**
     * cert_list_n is 2131231710, 57 above c_option_setting_namuh. "c_option" sorts before "cert"
     * because '_' (95) is below 'e' (101).
     */
    public static final int cert_list_n = 2131231710;

    /**
     * Twenty-three chart_ fields run without gaps from 2131231712 to chart_greybar at 2131231734.
     * The chart_bg_k fields and their _select forms alternate, so chart_bg_k is 2131231719 + 2 ×
     * (k − 1): chart_bg_4 is 2131231725.
     */
    public static final int chart_arrow_blue = 2131231712;

    public static final int chart_arrow_l_blue = 2131231713;

    public static final int chart_arrow_l_pink = 2131231714;

    public static final int chart_arrow_r_blue = 2131231715;

    public static final int chart_arrow_r_pink = 2131231716;

    public static final int chart_arrow_yellow = 2131231717;

    public static final int chart_barcircle = 2131231718;

    public static final int chart_bg_1 = 2131231719;

    public static final int chart_bg_1_select = 2131231720;

    public static final int chart_bg_2 = 2131231721;

    public static final int chart_bg_2_select = 2131231722;

    public static final int chart_bg_3 = 2131231723;

    public static final int chart_bg_3_select = 2131231724;

    public static final int chart_bg_4 = 2131231725;

    public static final int chart_bg_4_select = 2131231726;

    public static final int chart_btn_box = 2131231727;

    public static final int chart_btn_minus = 2131231728;

    public static final int chart_btn_minus_namuh = 2131231729;

    public static final int chart_btn_plus = 2131231730;

    public static final int chart_btn_plus_namuh = 2131231731;

    public static final int chart_full_reduce_change = 2131231732;

    public static final int chart_full_reduce_white_change = 2131231733;

    public static final int chart_greybar = 2131231734;

    /**
     * check_box is 2131231736, which skips 2131231735. check_box_off and check_box_on follow. Then
     * checkbox_change jumps to 2131231743, because "check_" sorts before "checkb": '_' (95) is
     * below 'b' (98).
     */
    public static final int check_box = 2131231736;

    public static final int check_box_off = 2131231737;

    public static final int check_box_on = 2131231738;

    /**
     * Seventeen checkbox_ fields hold 2131231743 to 2131231759. Digits sort below '_', so
     * checkbox_change2 (2131231744) and checkbox_change3_namuh (2131231749) both come before
     * checkbox_change_namuh (2131231750).
     */
    public static final int checkbox_change = 2131231743;

    public static final int checkbox_change2 = 2131231744;

    public static final int checkbox_change2_namuh = 2131231745;

    public static final int checkbox_change2_small = 2131231746;

    public static final int checkbox_change2_small_namuh = 2131231747;

    public static final int checkbox_change3 = 2131231748;

    public static final int checkbox_change3_namuh = 2131231749;

    public static final int checkbox_change_namuh = 2131231750;

    public static final int checkbox_change_small = 2131231751;

    public static final int checkbox_off = 2131231752;

    public static final int checkbox_off_background = 2131231753;

    public static final int checkbox_off_background2 = 2131231754;

    public static final int checkbox_off_small_background = 2131231755;

    public static final int checkbox_on = 2131231756;

    public static final int checkbox_on_background = 2131231757;

    public static final int checkbox_on_background2 = 2131231758;

    public static final int checkbox_on_small_background = 2131231759;

    /**
     * close is 2131231761 and close_white is 2131231764. codehelperbg is 2131231767, and the
     * common_ fields start right after, at 2131231768.
     */
    public static final int close = 2131231761;

    public static final int close_white = 2131231764;

    public static final int codehelperbg = 2131231767;

    public static final int common_full_open_on_phone = 2131231768;

    /**
     * Starts eighteen fields whose names share this prefix up to _btn_. They hold 2131231769 to
     * 2131231786 with no gaps. Every _icon_ name comes before every _text_ name because 'i' sorts
     * before 't'.
     */
    public static final int common_google_signin_btn_icon_dark = 2131231769;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231770;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231771;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231772;

    public static final int common_google_signin_btn_icon_disabled = 2131231773;

    public static final int common_google_signin_btn_icon_light = 2131231774;

    public static final int common_google_signin_btn_icon_light_focused = 2131231775;

    public static final int common_google_signin_btn_icon_light_normal = 2131231776;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131231777;

    public static final int common_google_signin_btn_text_dark = 2131231778;

    public static final int common_google_signin_btn_text_dark_focused = 2131231779;

    public static final int common_google_signin_btn_text_dark_normal = 2131231780;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131231781;

    public static final int common_google_signin_btn_text_disabled = 2131231782;

    public static final int common_google_signin_btn_text_light = 2131231783;

    public static final int common_google_signin_btn_text_light_focused = 2131231784;

    public static final int common_google_signin_btn_text_light_normal = 2131231785;

    public static final int common_google_signin_btn_text_light_normal_background = 2131231786;

    /**
     * From concel_bn_de to configclose, 104 fields hold 104 consecutive values, 2131231787 to
     * 2131231890. Together the cond_ and config fields make up the longest unbroken stretch in the
     * table.
     */
    public static final int concel_bn_de = 2131231787;

    public static final int concel_bn_pre = 2131231788;

    public static final int cond_btn_a1_change = 2131231789;

    public static final int cond_btn_a1_type_n = 2131231790;

    public static final int cond_btn_a1_type_o = 2131231791;

    public static final int cond_btn_a_change = 2131231792;

    public static final int cond_btn_a_type_n = 2131231793;

    public static final int cond_btn_a_type_o = 2131231794;

    public static final int cond_btn_arrow = 2131231795;

    public static final int cond_btn_b_type_n = 2131231796;

    public static final int cond_btn_b_type_o = 2131231797;

    public static final int cond_btn_bottom_del_d = 2131231798;

    public static final int cond_btn_bottom_del_n = 2131231799;

    public static final int cond_btn_bottom_edit_n = 2131231800;

    public static final int cond_btn_bottom_move_down_d = 2131231801;

    public static final int cond_btn_bottom_move_down_n = 2131231802;

    public static final int cond_btn_bottom_move_totop_up_d = 2131231803;

    public static final int cond_btn_bottom_move_totop_up_n = 2131231804;

    public static final int cond_btn_bottom_move_up_d = 2131231805;

    public static final int cond_btn_bottom_move_up_n = 2131231806;

    public static final int cond_btn_bottom_tobottom_move_down_d = 2131231807;

    public static final int cond_btn_bottom_tobottom_move_down_n = 2131231808;

    public static final int cond_btn_box = 2131231809;

    public static final int cond_btn_c_type_n = 2131231810;

    public static final int cond_btn_calendar_n = 2131231811;

    public static final int cond_btn_clear = 2131231812;

    public static final int cond_btn_combo = 2131231813;

    public static final int cond_btn_combo_namuh = 2131231814;

    public static final int cond_btn_combo_nd = 2131231815;

    public static final int cond_btn_combo_nd_namuh = 2131231816;

    public static final int cond_btn_combo_nn = 2131231817;

    public static final int cond_btn_combo_nn_namuh = 2131231818;

    public static final int cond_btn_delete = 2131231819;

    public static final int cond_btn_info = 2131231820;

    public static final int cond_btn_info_namuh = 2131231821;

    public static final int cond_btn_item_bell_n = 2131231822;

    public static final int cond_btn_item_bell_o = 2131231823;

    public static final int cond_btn_item_request = 2131231824;

    public static final int cond_btn_item_request_namuh = 2131231825;

    public static final int cond_btn_list_del_n = 2131231826;

    public static final int cond_btn_list_del_o = 2131231827;

    public static final int cond_btn_list_move_n = 2131231828;

    public static final int cond_btn_minus = 2131231829;

    public static final int cond_btn_minus_namuh = 2131231830;

    public static final int cond_btn_plus = 2131231831;

    public static final int cond_btn_plus_namuh = 2131231832;

    public static final int cond_btn_popup = 2131231833;

    public static final int cond_btn_radio_off = 2131231834;

    public static final int cond_btn_radio_on = 2131231835;

    public static final int cond_btn_radio_on_namuh = 2131231836;

    public static final int cond_btn_reset = 2131231837;

    public static final int cond_btn_share_n = 2131231838;

    public static final int cond_btn_strategyinfosetting = 2131231839;

    public static final int cond_btn_strategyinfosetting_namuh = 2131231840;

    public static final int cond_btn_txt_sel_n = 2131231841;

    public static final int cond_btn_txt_sel_o = 2131231842;

    public static final int cond_checkbox_change = 2131231843;

    public static final int cond_checkbox_change_black = 2131231844;

    public static final int cond_checkbox_off_background = 2131231845;

    public static final int cond_checkbox_on_background = 2131231846;

    public static final int cond_checkbox_on_background_namuh = 2131231847;

    public static final int cond_checkitem_gray_sn = 2131231848;

    public static final int cond_checkitem_nn = 2131231849;

    public static final int cond_checkitem_sn = 2131231850;

    public static final int cond_ctl_cmb_n = 2131231851;

    public static final int cond_ctl_cmb_o = 2131231852;

    public static final int cond_ico_list_next_n = 2131231853;

    public static final int cond_ico_list_prev_n = 2131231854;

    public static final int cond_img_dimbox = 2131231855;

    public static final int cond_img_down = 2131231856;

    public static final int cond_img_info = 2131231857;

    public static final int cond_img_info_icon = 2131231858;

    public static final int cond_img_line = 2131231859;

    public static final int cond_input = 2131231860;

    public static final int cond_input_bg = 2131231861;

    public static final int cond_pop_back = 2131231862;

    public static final int cond_popup_close_n = 2131231863;

    public static final int cond_select_bg = 2131231864;

    public static final int cond_small_checkbox_disable = 2131231865;

    public static final int cond_small_checkbox_off = 2131231866;

    public static final int cond_small_checkbox_on = 2131231867;

    public static final int cond_small_checkbox_on_namuh = 2131231868;

    public static final int cond_tab214_dn = 2131231869;

    public static final int config = 2131231870;

    public static final int config_2dep = 2131231871;

    public static final int config_dn = 2131231872;

    public static final int config_list_bg = 2131231873;

    public static final int config_list_bg_namuh = 2131231874;

    public static final int config_list_bottom_bg = 2131231875;

    public static final int config_list_bottom_bg_img = 2131231876;

    public static final int config_list_bottom_bg_namuh = 2131231877;

    public static final int config_list_charttype_collapsed_bg_namuh = 2131231878;

    public static final int config_list_charttype_expanded_bg_namuh = 2131231879;

    public static final int config_list_collapsed_bg = 2131231880;

    public static final int config_list_collapsed_bg_namuh = 2131231881;

    public static final int config_list_expanded_bg_namuh = 2131231882;

    public static final int config_list_header_bg = 2131231883;

    public static final int config_list_header_bg_half_left = 2131231884;

    public static final int config_list_header_bg_half_left_namuh = 2131231885;

    public static final int config_list_header_bg_half_right = 2131231886;

    public static final int config_list_header_bg_half_right_namuh = 2131231887;

    public static final int config_list_header_bg_namuh = 2131231888;

    public static final int configbg = 2131231889;

    public static final int configclose = 2131231890;

    /**
     * ctl_bar_color is 2131231894, 4 above configclose. ctl_cmb_n then jumps 43, to 2131231937.
     * ctl_handle_n (2131231942), ctl_radio_n and ctl_radio_o (2131231954 and 2131231955) and
     * ctrl_edit (2131231987) are each separated by gaps.
     */
    public static final int ctl_bar_color = 2131231894;

    public static final int ctl_cmb_n = 2131231937;

    public static final int ctl_cmb_o = 2131231938;

    public static final int ctl_handle_n = 2131231942;

    public static final int ctl_radio_n = 2131231954;

    public static final int ctl_radio_o = 2131231955;

    public static final int ctrl_edit = 2131231987;

    public static final int cursor = 2131231988;

    /**
     * dataviewbar is 2131232117, 129 above cursor (2131231988). The design_ fields and
     * dialog_finger_auth_bg follow at 2131232131 to 2131232136.
     */
    public static final int dataviewbar = 2131232117;

    public static final int design_fab_background = 2131232131;

    public static final int design_ic_visibility = 2131232132;

    public static final int design_ic_visibility_off = 2131232133;

    public static final int design_password_eye = 2131232134;

    public static final int design_snackbar_background = 2131232135;

    public static final int dialog_finger_auth_bg = 2131232136;

    public static final int divide_popup_dot_line = 2131232140;

    public static final int divide_popup_dot_line_landscape = 2131232141;

    /**
     * edit_pw, edit_user_id and edittext take 2131232193 to 2131232195. "edit_" sorts before
     * "editt" because '_' is below 't'.
     */
    public static final int edit_pw = 2131232193;

    public static final int edit_user_id = 2131232194;

    public static final int edittext = 2131232195;

    public static final int exppander_more = 2131232200;

    /**
     * Each field in this stretch starts after a gap: 2131232252, then 2131232256, then 2131232283
     * for form_dialog_frame. From gabline at 2131232287 to hbg at 2131232293 the values are
     * consecutive again.
     */
    public static final int facebook_icon_drfn = 2131232252;

    public static final int favorite_checkbox_change = 2131232253;

    public static final int favorite_checkbox_change_namuh = 2131232254;

    public static final int find = 2131232256;

    public static final int fingerprint_dialog_error = 2131232257;

    public static final int fingerprint_dialog_fp_icon = 2131232258;

    public static final int form_dialog_frame = 2131232283;

    public static final int form_edittext = 2131232284;

    public static final int form_edittext_number = 2131232285;

    public static final int gabline = 2131232287;

    public static final int googleg_disabled_color_18 = 2131232288;

    public static final int googleg_standard_color_18 = 2131232289;

    public static final int grid = 2131232290;

    public static final int hback = 2131232291;

    public static final int hback_dn = 2131232292;

    public static final int hbg = 2131232293;

    public static final int hfore = 2131232296;

    public static final int hfore_dn = 2131232297;

    /**
     * The ic_ run covers 2131232307 to 2131232352. Five of its values are not written where they
     * fall. ic_arrow_back_black_24, ic_clear_black_24 and ic_keyboard_black_24dp are declared near
     * the top of the class. ic_finger and ic_finger_error get their values in the static
     * initializer.
     */
    public static final int ic_action_search = 2131232307;

    public static final int ic_arrow = 2131232308;

    public static final int ic_call_answer = 2131232312;

    public static final int ic_call_answer_low = 2131232313;

    public static final int ic_call_answer_video = 2131232314;

    public static final int ic_call_answer_video_low = 2131232315;

    public static final int ic_call_decline = 2131232316;

    public static final int ic_call_decline_low = 2131232317;

    public static final int ic_chart_point = 2131232318;

    public static final int ic_clock_black_24dp = 2131232322;

    public static final int ic_expand_less_22px = 2131232330;

    public static final int ic_expand_more_22px = 2131232331;

    /**
     * Declared without a value. The static initializer sets it to 2131232332, just above
     * ic_expand_more_22px (2131232331). Because it is not a constant variable, javac does not
     * inline it. Each read fetches the field at run time and first makes sure this class is
     * initialized. It also cannot be a switch case label or an annotation element value.
     */
    public static final int ic_finger;

    /**
     * Also a blank final, set to 2131232333 in the static initializer. Java requires it to be
     * definitely assigned exactly once there; a missing or second assignment is a compile error,
     * not a silent default of 0.
     */
    public static final int ic_finger_error;

    /**
     * Unlike the two fields above, this one carries its literal, 2131232334, so it is a
     * compile-time constant and is inlined into readers. A switch over the three finger fields can
     * use this one as a case label but not the other two.
     */
    public static final int ic_finger_success = 2131232334;

    public static final int ic_launcher = 2131232336;

    public static final int ic_m3_chip_check = 2131232337;

    public static final int ic_m3_chip_checked_circle = 2131232338;

    public static final int ic_m3_chip_close = 2131232339;

    public static final int ic_menu1 = 2131232340;

    public static final int ic_menu2 = 2131232341;

    public static final int ic_menu3 = 2131232342;

    public static final int ic_menu4 = 2131232343;

    public static final int ic_menu5 = 2131232344;

    public static final int ic_modify = 2131232345;

    public static final int ic_mtrl_arrow_circle = 2131232348;

    public static final int ic_mtrl_checked_circle = 2131232349;

    public static final int ic_mtrl_chip_checked_black = 2131232350;

    public static final int ic_mtrl_chip_checked_circle = 2131232351;

    public static final int ic_mtrl_chip_close_circle = 2131232352;

    /**
     * ic_search_black_24 is 2131232375, 23 above ic_mtrl_chip_close_circle. ic_share follows at
     * 2131232376.
     */
    public static final int ic_search_black_24 = 2131232375;

    public static final int ic_share = 2131232376;

    /**
     * The ico_ fields come before icon_ and icons_: "ico_" sorts first because '_' is below 'n',
     * and "icon_" sorts before "icons" because '_' is below 's'. So ico_elsdls_02 is 2131232385,
     * icon_debit is 2131232451 and icons_dot is 2131232500.
     */
    public static final int ico_elsdls_02 = 2131232385;

    public static final int ico_fullmenu_favorite_n = 2131232389;

    public static final int ico_fullmenu_favorite_o = 2131232390;

    public static final int ico_sort = 2131232399;

    public static final int icon_debit = 2131232451;

    public static final int icon_down_a = 2131232452;

    public static final int icon_down_b = 2131232453;

    public static final int icon_drfn = 2131232455;

    public static final int icon_motp = 2131232472;

    public static final int icon_notification = 2131232476;

    public static final int icon_right = 2131232485;

    public static final int icon_up_a = 2131232493;

    public static final int icon_up_b = 2131232494;

    public static final int icon_virus = 2131232495;

    public static final int icon_warning = 2131232496;

    public static final int icon_write_gray = 2131232497;

    public static final int icon_write_yellow = 2131232498;

    public static final int icons_dot = 2131232500;

    public static final int icons_dot_s = 2131232501;

    public static final int img_b_star_big_nn_black = 2131232518;

    public static final int img_b_star_big_sn_black = 2131232519;

    public static final int img_combo_bg = 2131232529;

    public static final int img_scroll_next = 2131232559;

    public static final int img_scroll_prev = 2131232560;

    public static final int img_smartotp = 2131232568;

    public static final int inbox = 2131232571;

    public static final int indicator_tabbtn = 2131232586;

    public static final int indicator_tabbtn_dn = 2131232587;

    public static final int info = 2131232588;

    public static final int info_area = 2131232589;

    public static final int info_bar = 2131232590;

    /**
     * input_02 and input_03 are 2131232591 and 2131232592, and input_06 is 2131232593. The names
     * skip 04 and 05, but the values do not. A number in a name is no guide to where the value
     * lies.
     */
    public static final int input_02 = 2131232591;

    public static final int input_03 = 2131232592;

    /**
     * From input_06 to input_11, each name is followed by its _dn form, so input_NN is 2131232593
     * + 2 × (NN − 6). For NN = 11 that gives 2131232603, which is input_11's literal.
     */
    public static final int input_06 = 2131232593;

    public static final int input_06_dn = 2131232594;

    public static final int input_07 = 2131232595;

    public static final int input_07_dn = 2131232596;

    public static final int input_08 = 2131232597;

    public static final int input_08_dn = 2131232598;

    public static final int input_09 = 2131232599;

    public static final int input_09_dn = 2131232600;

    public static final int input_10 = 2131232601;

    public static final int input_10_dn = 2131232602;

    public static final int input_11 = 2131232603;

    public static final int input_11_dn = 2131232604;

    public static final int input_search_s = 2131232605;

    /**
     * intro is 2131232606, and intro_btn01 comes 5 higher, at 2131232611. The btn01 to btn03 pairs
     * with their _sel forms then fill 2131232611 to 2131232616.
     */
    public static final int intro = 2131232606;

    public static final int intro_btn01 = 2131232611;

    public static final int intro_btn01_sel = 2131232612;

    public static final int intro_btn02 = 2131232613;

    public static final int intro_btn02_sel = 2131232614;

    public static final int intro_btn03 = 2131232615;

    public static final int intro_btn03_sel = 2131232616;

    public static final int iphone_title = 2131232629;

    public static final int jipyo_close = 2131232646;

    public static final int kakaotalk_icon = 2131232651;

    /**
     * line_width_0k holds 2131232697 + k: 2131232698 for k = 1 up to 2131232702 for k = 5. As
     * input_ shows, this pattern holds only inside such a run.
     */
    public static final int line_width_01 = 2131232698;

    public static final int line_width_02 = 2131232699;

    public static final int line_width_03 = 2131232700;

    public static final int line_width_04 = 2131232701;

    public static final int line_width_05 = 2131232702;

    public static final int lineimg = 2131232703;

    public static final int list1 = 2131232704;

    public static final int list2 = 2131232705;

    public static final int list_bg = 2131232706;

    public static final int listbg = 2131232707;

    public static final int listleftbg2 = 2131232708;

    public static final int loadimg = 2131232714;

    public static final int loops = 2131232716;

    /**
     * From m01 to m12_dn, 24 fields hold 2131232717 to 2131232740. Each mNN is followed by mNN_dn,
     * so mNN is 2131232717 + 2 × (NN − 1): m12 is 2131232739.
     */
    public static final int m01 = 2131232717;

    public static final int m01_dn = 2131232718;

    public static final int m02 = 2131232719;

    public static final int m02_dn = 2131232720;

    public static final int m03 = 2131232721;

    public static final int m03_dn = 2131232722;

    public static final int m04 = 2131232723;

    public static final int m04_dn = 2131232724;

    public static final int m05 = 2131232725;

    public static final int m05_dn = 2131232726;

    public static final int m06 = 2131232727;

    public static final int m06_dn = 2131232728;

    public static final int m07 = 2131232729;

    public static final int m07_dn = 2131232730;

    public static final int m08 = 2131232731;

    public static final int m08_dn = 2131232732;

    public static final int m09 = 2131232733;

    public static final int m09_dn = 2131232734;

    public static final int m10 = 2131232735;

    public static final int m10_dn = 2131232736;

    public static final int m11 = 2131232737;

    public static final int m11_dn = 2131232738;

    public static final int m12 = 2131232739;

    public static final int m12_dn = 2131232740;

    /**
     * The twelve m3_ fields hold 2131232741 to 2131232752 with no gaps. They come after m12_dn
     * because "m3" sorts above "m1".
     */
    public static final int m3_avd_hide_password = 2131232741;

    public static final int m3_avd_show_password = 2131232742;

    public static final int m3_bottom_sheet_drag_handle = 2131232743;

    public static final int m3_password_eye = 2131232744;

    public static final int m3_popupmenu_background_overlay = 2131232745;

    public static final int m3_radiobutton_ripple = 2131232746;

    public static final int m3_selection_control_ripple = 2131232747;

    public static final int m3_split_button_chevron_avd = 2131232748;

    public static final int m3_tabs_background = 2131232749;

    public static final int m3_tabs_line_indicator = 2131232750;

    public static final int m3_tabs_rounded_line_indicator = 2131232751;

    public static final int m3_tabs_transparent_background = 2131232752;

    /**
     * Seventy-eight m_mts_ fields hold 2131232757 to 2131232834 with no gaps. They sort after m3_
     * because '3' (51) is below '_' (95), and before main_bg because '_' is below 'a' (97).
     */
    public static final int m_mts_bg_shadow_bottom = 2131232757;

    public static final int m_mts_bg_shadow_top = 2131232758;

    public static final int m_mts_bg_tabstyle2_none_n = 2131232759;

    public static final int m_mts_bg_tabstyle2_selected_n = 2131232760;

    public static final int m_mts_bg_tabstyle2_selected_o = 2131232761;

    public static final int m_mts_bg_tabstyle3_none_n = 2131232762;

    public static final int m_mts_bg_tabstyle3_selected_n = 2131232763;

    public static final int m_mts_bg_tabstyle3_selected_o = 2131232764;

    public static final int m_mts_btn__popup_x_white_n = 2131232765;

    public static final int m_mts_btn__popup_x_white_o = 2131232766;

    public static final int m_mts_btn_chartminus_d = 2131232767;

    public static final int m_mts_btn_chartminus_n = 2131232768;

    public static final int m_mts_btn_chartminus_o = 2131232769;

    public static final int m_mts_btn_chartplus_d = 2131232770;

    public static final int m_mts_btn_chartplus_n = 2131232771;

    public static final int m_mts_btn_chartplus_o = 2131232772;

    /**
     * The six divide_type groups each have _d, _n and _o forms in that order, so typeK_d is
     * 2131232773 + 3 × (K − 1). For K = 6 that gives 2131232788.
     */
    public static final int m_mts_btn_divide_type1_d = 2131232773;

    public static final int m_mts_btn_divide_type1_n = 2131232774;

    public static final int m_mts_btn_divide_type1_o = 2131232775;

    public static final int m_mts_btn_divide_type2_d = 2131232776;

    public static final int m_mts_btn_divide_type2_n = 2131232777;

    public static final int m_mts_btn_divide_type2_o = 2131232778;

    public static final int m_mts_btn_divide_type3_d = 2131232779;

    public static final int m_mts_btn_divide_type3_n = 2131232780;

    public static final int m_mts_btn_divide_type3_o = 2131232781;

    public static final int m_mts_btn_divide_type4_d = 2131232782;

    public static final int m_mts_btn_divide_type4_n = 2131232783;

    public static final int m_mts_btn_divide_type4_o = 2131232784;

    public static final int m_mts_btn_divide_type5_d = 2131232785;

    public static final int m_mts_btn_divide_type5_n = 2131232786;

    public static final int m_mts_btn_divide_type5_o = 2131232787;

    public static final int m_mts_btn_divide_type6_d = 2131232788;

    public static final int m_mts_btn_divide_type6_n = 2131232789;

    public static final int m_mts_btn_divide_type6_o = 2131232790;

    public static final int m_mts_btn_linegray_n = 2131232791;

    public static final int m_mts_btn_linegray_o = 2131232792;

    public static final int m_mts_btn_list_minus_n = 2131232793;

    public static final int m_mts_btn_list_plus_n = 2131232794;

    public static final int m_mts_btn_setting_n = 2131232795;

    public static final int m_mts_btn_setting_o = 2131232796;

    public static final int m_mts_btn_slidemenu_gray_n = 2131232797;

    public static final int m_mts_btn_slidemenu_gray_o = 2131232798;

    public static final int m_mts_btn_slidemenu_yellow_n = 2131232799;

    public static final int m_mts_btn_slidemenu_yellow_o = 2131232800;

    public static final int m_mts_btn_toggle_off = 2131232801;

    public static final int m_mts_btn_toggle_on = 2131232802;

    public static final int m_mts_btn_topbar_arrowleft_n = 2131232803;

    public static final int m_mts_btn_topbar_arrowleft_o = 2131232804;

    public static final int m_mts_btn_topbar_close_n = 2131232805;

    public static final int m_mts_btn_topbar_close_o = 2131232806;

    public static final int m_mts_btn_topbar_close_right_n = 2131232807;

    public static final int m_mts_btn_topbar_close_right_o = 2131232808;

    public static final int m_mts_btn_topbar_reset_right_n = 2131232809;

    public static final int m_mts_btn_topbar_reset_right_o = 2131232810;

    public static final int m_mts_form_input_n = 2131232811;

    public static final int m_mts_form_input_o = 2131232812;

    public static final int m_mts_form_input_selected_n = 2131232813;

    public static final int m_mts_form_input_selected_o = 2131232814;

    public static final int m_mts_form_select_n = 2131232815;

    public static final int m_mts_form_select_o = 2131232816;

    public static final int m_mts_form_table_write_n = 2131232817;

    public static final int m_mts_form_table_write_o = 2131232818;

    public static final int m_mts_icon_listview_close_w = 2131232819;

    public static final int m_mts_icon_listview_open_b = 2131232820;

    public static final int m_mts_icon_reply = 2131232821;

    public static final int m_mts_icon_warning = 2131232822;

    public static final int m_mts_icon_write_gray = 2131232823;

    public static final int m_mts_icon_write_yellow = 2131232824;

    public static final int m_mts_img_form_checkbox_checkoff_n = 2131232825;

    public static final int m_mts_img_form_checkbox_checkoff_o = 2131232826;

    public static final int m_mts_img_form_checkbox_checkon_n = 2131232827;

    public static final int m_mts_img_form_checkbox_checkon_o = 2131232828;

    public static final int m_mts_img_form_radio_checkoff_n = 2131232829;

    public static final int m_mts_img_form_radio_checkoff_o = 2131232830;

    public static final int m_mts_img_form_radio_checkon_n = 2131232831;

    public static final int m_mts_img_form_radio_checkon_o = 2131232832;

    public static final int m_mts_topbar_bg = 2131232833;

    public static final int m_mts_topbar_search_bg = 2131232834;

    /**
     * main_bg is 2131232835, directly after the m_mts_ run. mainbtn01 to mainbtn04 alternate with
     * their _sel forms, so mainbtnNN is 2131232836 + 2 × (NN − 1): mainbtn04 is 2131232842.
     */
    public static final int main_bg = 2131232835;

    public static final int mainbtn01 = 2131232836;

    public static final int mainbtn01_sel = 2131232837;

    public static final int mainbtn02 = 2131232838;

    public static final int mainbtn02_sel = 2131232839;

    public static final int mainbtn03 = 2131232840;

    public static final int mainbtn03_sel = 2131232841;

    public static final int mainbtn04 = 2131232842;

    public static final int mainbtn04_sel = 2131232843;

    /**
     * The ten material_ fields hold 2131232845 to 2131232854. They skip 2131232844, which follows
     * mainbtn04_sel.
     */
    public static final int material_cursor_drawable = 2131232845;

    public static final int material_ic_calendar_black_24dp = 2131232846;

    public static final int material_ic_clear_black_24dp = 2131232847;

    public static final int material_ic_edit_black_24dp = 2131232848;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232849;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232850;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232851;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232852;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131232853;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131232854;

    /**
     * menu_bar is 2131232877. minus and minus_change are 2131232894 and 2131232895, and more and
     * more2 are 2131232898 and 2131232899. Every pair is separated from its neighbours by a gap.
     */
    public static final int menu_bar = 2131232877;

    public static final int minus = 2131232894;

    public static final int minus_change = 2131232895;

    public static final int more = 2131232898;

    public static final int more2 = 2131232899;

    /**
     * The ms_chart_ fields jump 402, to 2131233301, and run to 2131233308 with no gaps. radio_sd
     * (2131233306) sits between radio_nn and radio_sn because 'd' sorts before 'n'.
     */
    public static final int ms_chart_btn_check_nn = 2131233301;

    public static final int ms_chart_btn_check_nn_namuh = 2131233302;

    public static final int ms_chart_btn_check_sn = 2131233303;

    public static final int ms_chart_btn_check_sn_namuh = 2131233304;

    public static final int ms_chart_btn_radio_nn = 2131233305;

    public static final int ms_chart_btn_radio_sd = 2131233306;

    public static final int ms_chart_btn_radio_sn = 2131233307;

    public static final int ms_chart_btn_radio_sn_namuh = 2131233308;

    /**
     * Thirty-seven mtrl_ fields hold 2131233376 to 2131233412 with no gaps. Each switch-thumb
     * state follows the ASCII order of its full name, not any grouping by state.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131233376;

    public static final int mtrl_checkbox_button = 2131233377;

    public static final int mtrl_checkbox_button_checked_unchecked = 2131233378;

    public static final int mtrl_checkbox_button_icon = 2131233379;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131233380;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131233381;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131233382;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131233383;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131233384;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131233385;

    public static final int mtrl_checkbox_button_unchecked_checked = 2131233386;

    public static final int mtrl_dialog_background = 2131233387;

    public static final int mtrl_dropdown_arrow = 2131233388;

    public static final int mtrl_ic_arrow_drop_down = 2131233389;

    public static final int mtrl_ic_arrow_drop_up = 2131233390;

    public static final int mtrl_ic_cancel = 2131233391;

    public static final int mtrl_ic_check_mark = 2131233392;

    public static final int mtrl_ic_checkbox_checked = 2131233393;

    public static final int mtrl_ic_checkbox_unchecked = 2131233394;

    public static final int mtrl_ic_error = 2131233395;

    public static final int mtrl_ic_indeterminate = 2131233396;

    public static final int mtrl_navigation_bar_item_background = 2131233397;

    public static final int mtrl_popupmenu_background = 2131233398;

    public static final int mtrl_popupmenu_background_overlay = 2131233399;

    public static final int mtrl_switch_thumb = 2131233400;

    public static final int mtrl_switch_thumb_checked = 2131233401;

    public static final int mtrl_switch_thumb_checked_pressed = 2131233402;

    public static final int mtrl_switch_thumb_checked_unchecked = 2131233403;

    public static final int mtrl_switch_thumb_pressed = 2131233404;

    public static final int mtrl_switch_thumb_pressed_checked = 2131233405;

    public static final int mtrl_switch_thumb_pressed_unchecked = 2131233406;

    public static final int mtrl_switch_thumb_unchecked = 2131233407;

    public static final int mtrl_switch_thumb_unchecked_checked = 2131233408;

    public static final int mtrl_switch_thumb_unchecked_pressed = 2131233409;

    public static final int mtrl_switch_track = 2131233410;

    public static final int mtrl_switch_track_decoration = 2131233411;

    public static final int mtrl_tabs_default_indicator = 2131233412;

    /**
     * namuh_permission is 2131233430, 18 above mtrl_tabs_default_indicator. navigation_empty_icon
     * follows at 2131233431.
     */
    public static final int namuh_permission = 2131233430;

    public static final int navigation_empty_icon = 2131233431;

    /**
     * A blank final. The static initializer sets it to 2131234214, so, like ic_finger, it is read
     * at run time rather than inlined.
     */
    public static final int nds_img_authority_nm01;

    /**
     * A blank final set to 2131234215 in the static initializer, one above nds_img_authority_nm01.
     * "nm" sorts before "qv", which gives the two fields their order.
     */
    public static final int nds_img_authority_qv01;

    /**
     * nofile_icon is 2131235264, 1833 above navigation_empty_icon. The two nds_ values above fall
     * inside that gap; no other field here does.
     */
    public static final int nofile_icon = 2131235264;

    /**
     * Thirteen notification_ and notify_ fields hold 2131235265 to 2131235277 with no gaps.
     * notify_panel_notification_icon_bg, the last of them, sorts after every notification_ name
     * because 'i' is below 'y'.
     */
    public static final int notification_action_background = 2131235265;

    public static final int notification_bg = 2131235266;

    public static final int notification_bg_low = 2131235267;

    public static final int notification_bg_low_normal = 2131235268;

    public static final int notification_bg_low_pressed = 2131235269;

    public static final int notification_bg_normal = 2131235270;

    public static final int notification_bg_normal_pressed = 2131235271;

    public static final int notification_icon_background = 2131235272;

    public static final int notification_oversize_large_icon_bg = 2131235273;

    public static final int notification_template_icon_bg = 2131235274;

    public static final int notification_template_icon_low_bg = 2131235275;

    public static final int notification_tile_bg = 2131235276;

    public static final int notify_panel_notification_icon_bg = 2131235277;

    /**
     * From numeric_edit to palette_selected_mark, eleven fields hold 2131235281 to 2131235291 with
     * no gaps.
     */
    public static final int numeric_edit = 2131235281;

    public static final int numeric_minus_n = 2131235282;

    public static final int numeric_minus_o = 2131235283;

    public static final int numeric_plus_n = 2131235284;

    public static final int numeric_plus_o = 2131235285;

    public static final int oneclick_in = 2131235286;

    public static final int oneclick_out = 2131235287;

    public static final int otp_step = 2131235288;

    public static final int pad_back = 2131235289;

    public static final int pad_back_top = 2131235290;

    public static final int palette_selected_mark = 2131235291;

    /**
     * From plus_change to popbg3x3, ten fields hold 2131235298 to 2131235307. popbg3x3 comes after
     * pop_top because "pop_" sorts before "popb".
     */
    public static final int plus_change = 2131235298;

    public static final int pop_back = 2131235299;

    public static final int pop_back_blacktheme = 2131235300;

    public static final int pop_bottom = 2131235301;

    public static final int pop_center = 2131235302;

    public static final int pop_line = 2131235303;

    public static final int pop_m_01 = 2131235304;

    public static final int pop_selbg = 2131235305;

    public static final int pop_top = 2131235306;

    public static final int popbg3x3 = 2131235307;

    /**
     * popup_background_rounded is 2131235311. The popup_btn_ fields fill 2131235313 to 2131235317,
     * and popup_x_pure jumps 14, to 2131235331. The popupbg and progress fields continue from
     * 2131235332.
     */
    public static final int popup_background_rounded = 2131235311;

    public static final int popup_btn_bottom = 2131235313;

    public static final int popup_btn_bottom_d = 2131235314;

    public static final int popup_btn_bottom_dn = 2131235315;

    public static final int popup_btnblack_bottom = 2131235316;

    public static final int popup_list_line = 2131235317;

    public static final int popup_x_pure = 2131235331;

    public static final int popupbg1 = 2131235332;

    public static final int popupbg2 = 2131235333;

    public static final int popupbg3 = 2131235334;

    public static final int progress_bar = 2131235335;

    public static final int progress_custom = 2131235336;

    public static final int progress_horizontal_holo_light = 2131235337;

    public static final int push_arrow_down = 2131235339;

    public static final int push_arrow_up = 2131235340;

    /**
     * The five qv_ image fields hold 2131235366 to 2131235370. qv_permission comes 3 higher, at
     * 2131235373.
     */
    public static final int qv_cond_checkitem_sn = 2131235366;

    public static final int qv_img_tabline_nn = 2131235367;

    public static final int qv_img_tabline_sn = 2131235368;

    public static final int qv_img_tapline2_nn = 2131235369;

    public static final int qv_img_tapline2_sn = 2131235370;

    public static final int qv_permission = 2131235373;

    /**
     * radio_change and its _namuh form, then radiobtn_change and its _namuh form, take 2131235375
     * to 2131235378. "radio_" sorts before "radiob".
     */
    public static final int radio_change = 2131235375;

    public static final int radio_change_namuh = 2131235376;

    public static final int radiobtn_change = 2131235377;

    public static final int radiobtn_change_namuh = 2131235378;

    /**
     * The round_desc_ fields hold 2131235390 to 2131235392. roundbox_ and rounded fields follow
     * after a gap of 3, at 2131235395 to 2131235398.
     */
    public static final int round_desc_popup = 2131235390;

    public static final int round_desc_tri = 2131235391;

    public static final int round_desc_tri_blacktheme = 2131235392;

    public static final int roundbox_length = 2131235395;

    public static final int roundbox_width = 2131235396;

    public static final int rounded = 2131235397;

    public static final int rounded_shape = 2131235398;

    /**
     * From saveload_popup_bg to screen04_5_sel_namuh, 79 fields hold 79 consecutive values,
     * 2131235432 to 2131235510.
     */
    public static final int saveload_popup_bg = 2131235432;

    public static final int saveload_popup_bg_namuh = 2131235433;

    public static final int scan_again_port_button = 2131235434;

    public static final int scan_land_button_n = 2131235435;

    public static final int scan_land_button_p = 2131235436;

    public static final int scan_port_button_n = 2131235437;

    public static final int scan_port_button_p = 2131235438;

    public static final int scan_start_land_button = 2131235439;

    public static final int scan_start_port_button = 2131235440;

    /**
     * screen01 and each screenNN_k group have five fields, in the order plain, change form, its
     * _namuh, _sel, _sel_namuh. screen01 uses 2131235441 to 2131235445.
     */
    public static final int screen01 = 2131235441;

    public static final int screen01_change = 2131235442;

    public static final int screen01_change_namuh = 2131235443;

    public static final int screen01_sel = 2131235444;

    public static final int screen01_sel_namuh = 2131235445;

    /**
     * From here on the change forms are named with two underscores, as in screen02_1__change. They
     * still take the second slot, 2131235447, because '_' sorts before 's', which keeps them ahead
     * of _sel.
     */
    public static final int screen02_1 = 2131235446;

    public static final int screen02_1__change = 2131235447;

    public static final int screen02_1__change_namuh = 2131235448;

    public static final int screen02_1_sel = 2131235449;

    public static final int screen02_1_sel_namuh = 2131235450;

    public static final int screen02_2 = 2131235451;

    public static final int screen02_2__change = 2131235452;

    public static final int screen02_2__change_namuh = 2131235453;

    public static final int screen02_2_sel = 2131235454;

    public static final int screen02_2_sel_namuh = 2131235455;

    /**
     * screen03_k is 2131235456 + 5 × (k − 1): for k = 6 that gives 2131235481, which matches
     * screen03_6.
     */
    public static final int screen03_1 = 2131235456;

    public static final int screen03_1__change = 2131235457;

    public static final int screen03_1__change_namuh = 2131235458;

    public static final int screen03_1_sel = 2131235459;

    public static final int screen03_1_sel_namuh = 2131235460;

    public static final int screen03_2 = 2131235461;

    public static final int screen03_2__change = 2131235462;

    public static final int screen03_2__change_namuh = 2131235463;

    public static final int screen03_2_sel = 2131235464;

    public static final int screen03_2_sel_namuh = 2131235465;

    public static final int screen03_3 = 2131235466;

    public static final int screen03_3__change = 2131235467;

    public static final int screen03_3__change_namuh = 2131235468;

    public static final int screen03_3_sel = 2131235469;

    public static final int screen03_3_sel_namuh = 2131235470;

    public static final int screen03_4 = 2131235471;

    public static final int screen03_4__change = 2131235472;

    public static final int screen03_4__change_namuh = 2131235473;

    public static final int screen03_4_sel = 2131235474;

    public static final int screen03_4_sel_namuh = 2131235475;

    public static final int screen03_5 = 2131235476;

    public static final int screen03_5__change = 2131235477;

    public static final int screen03_5__change_namuh = 2131235478;

    public static final int screen03_5_sel = 2131235479;

    public static final int screen03_5_sel_namuh = 2131235480;

    public static final int screen03_6 = 2131235481;

    public static final int screen03_6__change = 2131235482;

    public static final int screen03_6__change_namuh = 2131235483;

    public static final int screen03_6_sel = 2131235484;

    public static final int screen03_6_sel_namuh = 2131235485;

    /**
     * screen04_k is 2131235486 + 5 × (k − 1): for k = 5 that gives 2131235506, and the group's
     * last field ends the run at 2131235510.
     */
    public static final int screen04_1 = 2131235486;

    public static final int screen04_1__change = 2131235487;

    public static final int screen04_1__change_namuh = 2131235488;

    public static final int screen04_1_sel = 2131235489;

    public static final int screen04_1_sel_namuh = 2131235490;

    public static final int screen04_2 = 2131235491;

    public static final int screen04_2__change = 2131235492;

    public static final int screen04_2__change_namuh = 2131235493;

    public static final int screen04_2_sel = 2131235494;

    public static final int screen04_2_sel_namuh = 2131235495;

    public static final int screen04_3 = 2131235496;

    public static final int screen04_3__change = 2131235497;

    public static final int screen04_3__change_namuh = 2131235498;

    public static final int screen04_3_sel = 2131235499;

    public static final int screen04_3_sel_namuh = 2131235500;

    public static final int screen04_4 = 2131235501;

    public static final int screen04_4__change = 2131235502;

    public static final int screen04_4__change_namuh = 2131235503;

    public static final int screen04_4_sel = 2131235504;

    public static final int screen04_4_sel_namuh = 2131235505;

    public static final int screen04_5 = 2131235506;

    public static final int screen04_5__change = 2131235507;

    public static final int screen04_5__change_namuh = 2131235508;

    public static final int screen04_5_sel = 2131235509;

    public static final int screen04_5_sel_namuh = 2131235510;

    /**
     * scroll is 2131235525, 15 above the last screen04_ value. searchbar skips to 2131235533, and
     * the seekbar fields then run to 2131235537.
     */
    public static final int scroll = 2131235525;

    public static final int scroll_handle_background = 2131235526;

    public static final int search = 2131235527;

    public static final int search_bg = 2131235528;

    public static final int searchbar = 2131235533;

    public static final int seekbar_handle_change = 2131235534;

    public static final int seekbar_progress = 2131235535;

    public static final int seekbar_progress_bg = 2131235536;

    public static final int seekbarthumb = 2131235537;

    public static final int selectpopbtn = 2131235540;

    public static final int settitle_bg = 2131235542;

    /**
     * A blank final set to 2131235543 in the static initializer. That is one above settitle_bg and
     * one below shape_autotrend_round, because "shad" sorts before "shap".
     */
    public static final int shadow_effect;

    /**
     * The eight shape_ fields hold 2131235544 to 2131235551 with no gaps.
     */
    public static final int shape_autotrend_round = 2131235544;

    public static final int shape_baseline_round = 2131235545;

    public static final int shape_edittext = 2131235546;

    public static final int shape_popup_round = 2131235547;

    public static final int shape_round_palette = 2131235548;

    public static final int shape_roundlistview = 2131235549;

    public static final int shape_roundrect = 2131235550;

    public static final int shape_savemainimageview = 2131235551;

    /**
     * short1 to short3 are blank finals, set to 2131235552 to 2131235554 in the static
     * initializer. Only short4 below is a compile-time constant, although all four values are
     * consecutive.
     */
    public static final int short1;

    public static final int short2;

    public static final int short3;

    /**
     * short4's literal, 2131235555, continues the short run directly. small_back then jumps to
     * 2131235562.
     */
    public static final int short4 = 2131235555;

    public static final int small_back = 2131235562;

    public static final int smartotp_tab = 2131235563;

    /**
     * ss_btn_reset is 2131235751, 188 above smartotp_tab (2131235563).
     */
    public static final int ss_btn_reset = 2131235751;

    /**
     * The eleven ss_chart_ fields hold 2131235840 to 2131235850 with no gaps.
     */
    public static final int ss_chart_btn_back = 2131235840;

    public static final int ss_chart_btn_collapse = 2131235841;

    public static final int ss_chart_btn_delete3 = 2131235842;

    public static final int ss_chart_btn_expand = 2131235843;

    public static final int ss_chart_btn_link = 2131235844;

    public static final int ss_chart_btn_listmodify = 2131235845;

    public static final int ss_chart_btn_listmodify_namuh = 2131235846;

    public static final int ss_chart_btn_reset = 2131235847;

    public static final int ss_chart_btn_reset_namuh = 2131235848;

    public static final int ss_chart_btn_upload = 2131235849;

    public static final int ss_chart_img_added = 2131235850;

    /**
     * The three gts_watch fields step by 2: 2131237110, 2131237112 and 2131237114. The first is
     * 1260 above ss_chart_img_added.
     */
    public static final int ss_img_gts_watch_delay = 2131237110;

    public static final int ss_img_gts_watch_off = 2131237112;

    public static final int ss_img_gts_watch_on = 2131237114;

    public static final int ss_img_magnifier = 2131237393;

    /**
     * ss_img_stickerNN holds 2131238473 + NN, from 2131238474 to 2131238478. The first is 1081
     * above ss_img_magnifier.
     */
    public static final int ss_img_sticker01 = 2131238474;

    public static final int ss_img_sticker02 = 2131238475;

    public static final int ss_img_sticker03 = 2131238476;

    public static final int ss_img_sticker04 = 2131238477;

    public static final int ss_img_sticker05 = 2131238478;

    /**
     * standard_line is 2131239596, 1118 above ss_img_sticker05. sub_bg and subbar follow, and
     * synch begins the next run at 2131239603.
     */
    public static final int standard_line = 2131239596;

    public static final int sub_bg = 2131239597;

    public static final int subbar = 2131239598;

    public static final int synch = 2131239603;

    public static final int synch_dn = 2131239604;

    public static final int synch_no = 2131239605;

    public static final int synch_no_dn = 2131239606;

    /**
     * From tab01_off to tab_shadow, 24 fields hold 2131239607 to 2131239630. tabNN_off is
     * 2131239607 + 2 × (NN − 1), and _off comes before _on because 'f' is below 'n'. "tab0" sorts
     * before "tab_" because digits are below '_'.
     */
    public static final int tab01_off = 2131239607;

    public static final int tab01_on = 2131239608;

    public static final int tab02_off = 2131239609;

    public static final int tab02_on = 2131239610;

    public static final int tab03_off = 2131239611;

    public static final int tab03_on = 2131239612;

    public static final int tab04_off = 2131239613;

    public static final int tab04_on = 2131239614;

    public static final int tab_bg_s = 2131239615;

    /**
     * The compound, home and search fields each come in threes, plain then _n then _o. compound
     * takes 2131239616 to 2131239618 and search takes 2131239622 to 2131239624.
     */
    public static final int tab_btn_compound = 2131239616;

    public static final int tab_btn_compound_n = 2131239617;

    public static final int tab_btn_compound_o = 2131239618;

    public static final int tab_btn_home = 2131239619;

    public static final int tab_btn_home_n = 2131239620;

    public static final int tab_btn_home_o = 2131239621;

    public static final int tab_btn_search = 2131239622;

    public static final int tab_btn_search_n = 2131239623;

    public static final int tab_btn_search_o = 2131239624;

    public static final int tab_normal = 2131239625;

    public static final int tab_normal_namuh = 2131239626;

    public static final int tab_pressed = 2131239627;

    public static final int tab_pressed_namuh = 2131239628;

    public static final int tab_sel = 2131239629;

    public static final int tab_shadow = 2131239630;

    public static final int test_level_drawable = 2131239650;

    public static final int tickerbarlarge = 2131239652;

    public static final int tickerbarnormal = 2131239653;

    /**
     * The ten title_ fields hold 2131239676 to 2131239685. The two tms_miche_icon_ values set in
     * the static initializer continue the run, and toggle_change resumes it at 2131239688.
     */
    public static final int title_bg = 2131239676;

    public static final int title_land = 2131239677;

    public static final int title_land_line = 2131239678;

    public static final int title_land_logo = 2131239679;

    public static final int title_port = 2131239680;

    public static final int title_port_close_button = 2131239681;

    public static final int title_port_close_button_n = 2131239682;

    public static final int title_port_close_button_p = 2131239683;

    public static final int title_port_line = 2131239684;

    public static final int title_port_logo = 2131239685;

    /**
     * A blank final set to 2131239686 in the static initializer. Like the other nine assigned
     * there, it is not inlined, so a new number written in the static initializer reaches readers
     * without recompiling them.
     */
    public static final int tms_miche_icon_namuh;

    public static final int tms_miche_icon_qv;

    /**
     * toggle_change carries its literal, 2131239688, two above title_port_logo. The two values
     * between them belong to the tms_miche_icon_ blank finals.
     */
    public static final int toggle_change = 2131239688;

    public static final int toolbar = 2131239689;

    public static final int toolbar_line = 2131239690;

    public static final int toolbar_namuh = 2131239691;

    public static final int toolbg_close = 2131239692;

    public static final int toolbg_open = 2131239693;

    public static final int tooltip_frame_dark = 2131239694;

    public static final int tooltip_frame_light = 2131239695;

    public static final int topbar_w_btn_close_n_namuh = 2131239698;

    public static final int topbg = 2131239699;

    /**
     * transkey_image_button is 2131239950, 251 above topbg. twitter_icon is 348 higher still, at
     * 2131240298.
     */
    public static final int transkey_image_button = 2131239950;

    public static final int twitter_icon = 2131240298;

    /**
     * The tx_ fields repeat the five suffixes of the qv_ fields and hold 2131240303 to 2131240307.
     * The two sets are offset by 2131240303 − 2131235366 = 4937, but each set is consecutive
     * within itself.
     */
    public static final int tx_cond_checkitem_sn = 2131240303;

    public static final int tx_img_tabline_nn = 2131240304;

    public static final int tx_img_tabline_sn = 2131240305;

    public static final int tx_img_tapline2_nn = 2131240306;

    public static final int tx_img_tapline2_sn = 2131240307;

    public static final int type_indicator_namuh = 2131240311;

    public static final int valuebox = 2131240313;

    public static final int valueline = 2131240314;

    /**
     * view_full and view_reduce each have four forms in the order plain, _dn, _dn_white, _white.
     * Together they use 2131240316 to 2131240323.
     */
    public static final int view_full = 2131240316;

    public static final int view_full_dn = 2131240317;

    public static final int view_full_dn_white = 2131240318;

    public static final int view_full_white = 2131240319;

    public static final int view_reduce = 2131240320;

    public static final int view_reduce_dn = 2131240321;

    public static final int view_reduce_dn_white = 2131240322;

    public static final int view_reduce_white = 2131240323;

    public static final int whiteskin = 2131240338;

    public static final int wholebg = 2131240339;

    public static final int widget_img_refresh_n = 2131240372;

    public static final int widget_img_refresh_o = 2131240373;

    /**
     * This is the last field and also the largest value, 2131240396. It sits 2147483647 −
     * 2131240396 = 16243251 below Integer.MAX_VALUE.
     */
    public static final int xscale_vertical_line = 2131240396;

    static {
        // Runs once, when the class is initialized, and assigns the ten blank finals declared
        // above. Every right-hand side is a literal that reads no other field, so the order of
        // these lines does not affect any result. Java does require each of the ten to be assigned
        // here exactly once.
        ic_finger = 2131232332;
        ic_finger_error = 2131232333;
        // 2131234214 and 2131234215 lie in the gap between navigation_empty_icon (2131233431) and
        // nofile_icon (2131235264), which no other field uses.
        nds_img_authority_nm01 = 2131234214;
        nds_img_authority_qv01 = 2131234215;
        // 2131235543 sits between settitle_bg (2131235542) and shape_autotrend_round (2131235544).
        shadow_effect = 2131235543;
        // short1 to short3 take 2131235552 to 2131235554, directly below short4's 2131235555, so
        // the four form one consecutive run.
        short1 = 2131235552;
        short2 = 2131235553;
        short3 = 2131235554;
        // The two tms_miche_icon_ values, 2131239686 and 2131239687, fill the gap between
        // title_port_logo (2131239685) and toggle_change (2131239688).
        tms_miche_icon_namuh = 2131239686;
        tms_miche_icon_qv = 2131239687;
    }
}
