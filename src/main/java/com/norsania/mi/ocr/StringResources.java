/*
 * Gives each of 624 names a distinct int between 2131886080 and 2131886719. The fields are
 * declared so that the values rise strictly from first to last, and 16 numbers in that span belong
 * to no field. Of these fields, 588 carry their value in the declaration and are compile-time
 * constants. The other 36 are blank finals that the static initializer at the end fills in.
 * Callers read both kinds the same way, as StringResources.name; the split only decides whether a
 * caller's compiled code holds the number itself or loads the field, which runs the static
 * initializer on first use. The type has no methods and no instance state, so there is no call
 * order to keep.
 */
package com.norsania.mi.ocr;

/**
 * Declared final, so no subclass can add or hide fields. No constructor is written, so Java
 * supplies a public no-argument one, and any instance made with it has no fields of its own. Every
 * field is public static final int, so no value can change at run time and each name resolves to
 * exactly one number.
 */
public final class StringResources {
    /**
     * ALERT_TITLE holds 2131886080, the smallest value in the class, and gets it in the static
     * initializer. Because it is blank, it is not a constant expression, so it can't serve as a
     * switch case label or an annotation element value, unlike NOBALANCE, which is declared a few
     * fields later.
     */
    public static final int ALERT_TITLE;
    public static final int APPUPDATE;
    public static final int APPUPDATE2;
    /**
     * NOBALANCE through NOSTOCK take 2131886083 to 2131886087 inline, the five numbers between
     * APPUPDATE2 (2131886082) and NOTALLOWED (2131886088). As compile-time constants they are
     * copied into each class that reads them, so that class needs recompiling if one of them is
     * renumbered.
     */
    public static final int NOBALANCE = 2131886083;
    public static final int NOBALANCE2 = 2131886084;
    public static final int NOINTRGRP = 2131886085;
    public static final int NOINTRITEM = 2131886086;
    public static final int NOSTOCK = 2131886087;
    /**
     * NOTALLOWED, NOTCONNECTED, NOTCONNECTED2, NOTINSTALLED and NOTINSTALLED2 are blank and
     * receive 2131886088 to 2131886092 from the static initializer, one step each. NOTINSTALLED2
     * sits one below the first abc_ value, 2131886093, so the upper-case names fill 2131886080 to
     * 2131886092 with no unused number.
     */
    public static final int NOTALLOWED;
    public static final int NOTCONNECTED;
    public static final int NOTCONNECTED2;
    public static final int NOTINSTALLED;
    public static final int NOTINSTALLED2;
    /**
     * The abc_ names hold one unbroken run, 2131886093 through 2131886119. That gives 2131886119 -
     * 2131886093 + 1 = 27 values for the 27 declarations, each one greater than the field before
     * it.
     */
    public static final int abc_action_bar_home_description = 2131886093;
    public static final int abc_action_bar_up_description = 2131886094;
    public static final int abc_action_menu_overflow_description = 2131886095;
    public static final int abc_action_mode_done = 2131886096;
    public static final int abc_activity_chooser_view_see_all = 2131886097;
    public static final int abc_activitychooserview_choose_application = 2131886098;
    public static final int abc_capital_off = 2131886099;
    public static final int abc_capital_on = 2131886100;
    public static final int abc_menu_alt_shortcut_label = 2131886101;
    public static final int abc_menu_ctrl_shortcut_label = 2131886102;
    public static final int abc_menu_delete_shortcut_label = 2131886103;
    public static final int abc_menu_enter_shortcut_label = 2131886104;
    public static final int abc_menu_function_shortcut_label = 2131886105;
    public static final int abc_menu_meta_shortcut_label = 2131886106;
    public static final int abc_menu_shift_shortcut_label = 2131886107;
    public static final int abc_menu_space_shortcut_label = 2131886108;
    public static final int abc_menu_sym_shortcut_label = 2131886109;
    public static final int abc_prepend_shortcut_label = 2131886110;
    public static final int abc_search_hint = 2131886111;
    public static final int abc_searchview_description_clear = 2131886112;
    public static final int abc_searchview_description_query = 2131886113;
    public static final int abc_searchview_description_search = 2131886114;
    public static final int abc_searchview_description_submit = 2131886115;
    public static final int abc_searchview_description_voice = 2131886116;
    public static final int abc_shareactionprovider_share_with = 2131886117;
    public static final int abc_shareactionprovider_share_with_application = 2131886118;
    public static final int abc_toolbar_collapse_description = 2131886119;
    /**
     * The four accorderinfo_txt_ names use 2131886120 to 2131886123, continuing straight on from
     * the abc_ run, and add_widget follows with 2131886124.
     */
    public static final int accorderinfo_txt_titleindex = 2131886120;
    public static final int accorderinfo_txt_titlename = 2131886121;
    public static final int accorderinfo_txt_titleno = 2131886122;
    public static final int accorderinfo_txt_titleuse = 2131886123;
    public static final int add_widget = 2131886124;
    /**
     * androidx_startup is 2131886127, so no field here holds 2131886125 or 2131886126. A new name
     * can go into such a gap only if it keeps the rising order of values in declaration order.
     */
    public static final int androidx_startup = 2131886127;
    /**
     * app_conn_media_code (2131886128) and app_name (2131886129) are the two blank fields in this
     * stretch. Their neighbours androidx_startup and app_widget_description are inline constants,
     * so the two kinds are interleaved by value rather than grouped.
     */
    public static final int app_conn_media_code;
    public static final int app_name;
    /**
     * app_widget_description is 2131886131, which leaves 2131886130 unused after app_name. From
     * here through appwidget_text (2131886133) and average (2131886134), the run is unbroken
     * again.
     */
    public static final int app_widget_description = 2131886131;
    public static final int appbar_scrolling_view_behavior = 2131886132;
    public static final int appwidget_text = 2131886133;
    public static final int average = 2131886134;
    /**
     * biometric_or_screen_lock_prompt_message and biometric_prompt_message take 2131886135 and
     * 2131886136. Similar prompt-message names recur later under face_, fingerprint_ and
     * screen_lock_, each with its own number, so no two names share a value.
     */
    public static final int biometric_or_screen_lock_prompt_message = 2131886135;
    public static final int biometric_prompt_message = 2131886136;
    public static final int blank = 2131886137;
    /**
     * bottom_sheet_behavior (2131886138) and the four bottomsheet_ names (2131886139 to
     * 2131886142) differ only by one underscore. They are still separate fields with separate
     * numbers, and the one with the underscore comes first by value.
     */
    public static final int bottom_sheet_behavior = 2131886138;
    public static final int bottomsheet_action_collapse = 2131886139;
    public static final int bottomsheet_action_expand = 2131886140;
    public static final int bottomsheet_action_expand_halfway = 2131886141;
    public static final int bottomsheet_drag_handle_content_description = 2131886142;
    /**
     * The seven call_notification_ names run from 2131886143 to 2131886149, ending one below the
     * first pririra_ value.
     */
    public static final int call_notification_answer_action = 2131886143;
    public static final int call_notification_answer_video_action = 2131886144;
    public static final int call_notification_decline_action = 2131886145;
    public static final int call_notification_hang_up_action = 2131886146;
    public static final int call_notification_incoming_text = 2131886147;
    public static final int call_notification_ongoing_text = 2131886148;
    public static final int call_notification_screening_text = 2131886149;
    /**
     * The pririra_ names form the longest run before config_main_. They span 2131886150 to
     * 2131886191, which is 2131886191 - 2131886150 + 1 = 42 values for 42 fields, all written
     * inline.
     */
    public static final int pririra_accept = 2131886150;
    public static final int pririra_app_execute_not_installed = 2131886151;
    public static final int pririra_banner_default_text = 2131886152;
    public static final int pririra_bottom_text_color = 2131886153;
    public static final int pririra_cannot_execute_fcc_service = 2131886154;
    public static final int pririra_cannot_provide_service = 2131886155;
    public static final int pririra_cannot_use_launcher_id = 2131886156;
    public static final int pririra_failed_ack = 2131886157;
    public static final int pririra_guide_bottom_text = 2131886158;
    public static final int pririra_invalid_sign_key = 2131886159;
    public static final int pririra_launcher_id_expired = 2131886160;
    public static final int pririra_need_to_gcm_registration = 2131886161;
    public static final int pririra_network_error_occurred = 2131886162;
    public static final int pririra_not_fcc_service = 2131886163;
    public static final int pririra_not_gcm_message_for_fcc = 2131886164;
    public static final int pririra_not_registered = 2131886165;
    public static final int pririra_not_valid_payload_info = 2131886166;
    public static final int pririra_noti_default_msg = 2131886167;
    public static final int pririra_noti_default_msg_detail = 2131886168;
    public static final int pririra_noti_head = 2131886169;
    public static final int pririra_noti_tail = 2131886170;
    public static final int pririra_parameter_info_error = 2131886171;
    public static final int pririra_payload_version_expired = 2131886172;
    public static final int pririra_permission_not_granted = 2131886173;
    public static final int pririra_popup_const_content = 2131886174;
    public static final int pririra_popup_const_title = 2131886175;
    public static final int pririra_rooting_device = 2131886176;
    public static final int pririra_succeed_fcc_service = 2131886177;
    public static final int pririra_system_overlay_desc = 2131886178;
    public static final int pririra_unknown_error = 2131886179;
    public static final int pririra_usim_not_exist = 2131886180;
    public static final int pririra_validation_failed = 2131886181;
    public static final int pririra_vdp_bottom_text_close = 2131886182;
    public static final int pririra_vdp_bottom_text_open = 2131886183;
    public static final int pririra_vv_network_error_msg = 2131886184;
    public static final int pririra_vv_service_fail_msg = 2131886185;
    public static final int pririra_wv_close = 2131886186;
    public static final int pririra_wv_close_hint = 2131886187;
    public static final int pririra_wv_network_error_msg = 2131886188;
    public static final int pririra_wv_restore_text = 2131886189;
    public static final int pririra_wv_service_fail_msg = 2131886190;
    public static final int pririra_wv_title = 2131886191;
    /**
     * cert_chgpwd_error_confirm through cert_chgpwd_success are eight blank fields. Because they
     * are not constant expressions, none of them can appear as a switch case label; code that
     * branches on them has to compare values some other way.
     */
    public static final int cert_chgpwd_error_confirm;
    public static final int cert_chgpwd_error_length;
    public static final int cert_chgpwd_error_newpwd;
    public static final int cert_chgpwd_error_newpwd2;
    public static final int cert_chgpwd_error_oldpwd;
    public static final int cert_chgpwd_error_passwd;
    public static final int cert_chgpwd_error_unknown;
    public static final int cert_chgpwd_success;
    /**
     * cert_chgpwd_title is an inline constant, 2131886200, and comes directly after the blank
     * cert_chgpwd_success (2131886199). Inline and blank fields keep alternating through the cert_
     * names up to cert_import_step_title.
     */
    public static final int cert_chgpwd_title = 2131886200;
    /**
     * Within the cert_delete_ group the blank and inline fields alternate one for one:
     * error_unknown is 2131886201 (blank), question 2131886202, success 2131886203 (blank) and
     * title 2131886204.
     */
    public static final int cert_delete_error_unknown;
    public static final int cert_delete_question = 2131886202;
    public static final int cert_delete_success;
    public static final int cert_delete_title = 2131886204;
    /**
     * cert_import_info1 and the three cert_import_step numbers are blank and take 2131886205 to
     * 2131886208. cert_import_step_title, written inline as 2131886209, comes after all four by
     * value.
     */
    public static final int cert_import_info1;
    public static final int cert_import_step1;
    public static final int cert_import_step2;
    public static final int cert_import_step3;
    public static final int cert_import_step_title = 2131886209;
    /**
     * The three cert_manage_ names (2131886210 to 2131886212) end the cert_ family. Every cert_
     * field from 2131886192 onward is one greater than the one before it, whether blank or inline.
     */
    public static final int cert_manage_tab1 = 2131886210;
    public static final int cert_manage_tab2 = 2131886211;
    public static final int cert_manage_title = 2131886212;
    /**
     * character_counter_content_description and its two siblings,
     * clear_text_end_icon_content_description, closeName and codeHelperText take the consecutive
     * numbers 2131886213 to 2131886218.
     */
    public static final int character_counter_content_description = 2131886213;
    public static final int character_counter_overflowed_content_description = 2131886214;
    public static final int character_counter_pattern = 2131886215;
    public static final int clear_text_end_icon_content_description = 2131886216;
    public static final int closeName = 2131886217;
    public static final int codeHelperText = 2131886218;
    /**
     * The value here, 2131886222, skips three numbers after codeHelperText (2131886218), so
     * 2131886219, 2131886220 and 2131886221 are held by no field.
     */
    public static final int com_kakao_alert_appKey = 2131886222;
    public static final int com_kakao_alert_install_kakaotalk = 2131886223;
    /**
     * The common_google_play_services_ names take the fifteen values 2131886224 to 2131886238.
     * common_open_on_phone and the two common_signin_button_ names carry the run on to 2131886241.
     */
    public static final int common_google_play_services_enable_button = 2131886224;
    public static final int common_google_play_services_enable_text = 2131886225;
    public static final int common_google_play_services_enable_title = 2131886226;
    public static final int common_google_play_services_install_button = 2131886227;
    public static final int common_google_play_services_install_text = 2131886228;
    public static final int common_google_play_services_install_title = 2131886229;
    public static final int common_google_play_services_notification_channel_name = 2131886230;
    public static final int common_google_play_services_notification_ticker = 2131886231;
    public static final int common_google_play_services_unknown_issue = 2131886232;
    public static final int common_google_play_services_unsupported_text = 2131886233;
    public static final int common_google_play_services_update_button = 2131886234;
    public static final int common_google_play_services_update_text = 2131886235;
    public static final int common_google_play_services_update_title = 2131886236;
    public static final int common_google_play_services_updating_text = 2131886237;
    public static final int common_google_play_services_wear_update_text = 2131886238;
    public static final int common_open_on_phone = 2131886239;
    public static final int common_signin_button_text = 2131886240;
    public static final int common_signin_button_text_long = 2131886241;
    /**
     * config_interest_set_summary and config_interest_set_title (2131886242, 2131886243) come
     * ahead of every config_main_ name both by value and by spelling.
     */
    public static final int config_interest_set_summary = 2131886242;
    public static final int config_interest_set_title = 2131886243;
    /**
     * config_main_ is the largest family, spanning 2131886244 to 2131886412. That is 2131886412 -
     * 2131886244 + 1 = 169 values, one per declaration, with no gaps and no blank fields anywhere
     * in it.
     */
    public static final int config_main_account_cloud_desc = 2131886244;
    public static final int config_main_account_cloud_detail = 2131886245;
    public static final int config_main_account_cloud_name_desc = 2131886246;
    public static final int config_main_account_cloud_name_title = 2131886247;
    public static final int config_main_account_cloud_nickname_desc = 2131886248;
    public static final int config_main_account_cloud_nickname_title = 2131886249;
    public static final int config_main_account_cloud_order_desc = 2131886250;
    public static final int config_main_account_cloud_order_title = 2131886251;
    public static final int config_main_account_cloud_title = 2131886252;
    public static final int config_main_account_cloud_use_desc = 2131886253;
    public static final int config_main_account_cloud_use_title = 2131886254;
    public static final int config_main_after_login = 2131886255;
    /**
     * Many config_main_ settings come as an _off, _on, _title triple with adjacent numbers, off
     * first. For example, allow_multilogin_off is 2131886256, _on 2131886257 and _title
     * 2131886258. The same order repeats for alrimsound_, chegyulalrim_, hogadispdiff_ and
     * hogarevcolor_.
     */
    public static final int config_main_allow_multilogin_off = 2131886256;
    public static final int config_main_allow_multilogin_on = 2131886257;
    public static final int config_main_allow_multilogin_title = 2131886258;
    /**
     * config_main_alrim_ breaks that pattern, with summary, summary_gts and title at 2131886259 to
     * 2131886261, so not every setting has an off and on pair.
     */
    public static final int config_main_alrim_summary = 2131886259;
    public static final int config_main_alrim_summary_gts = 2131886260;
    public static final int config_main_alrim_title = 2131886261;
    public static final int config_main_alrimsound_off = 2131886262;
    public static final int config_main_alrimsound_on = 2131886263;
    public static final int config_main_alrimsound_title = 2131886264;
    public static final int config_main_applink_default = 2131886265;
    public static final int config_main_applink_title = 2131886266;
    /**
     * The eight config_main_category_ names use 2131886267 to 2131886274, in the alphabetical
     * order of their suffixes: alrim, common, etc, font, interest, maemae, test, version.
     */
    public static final int config_main_category_alrim = 2131886267;
    public static final int config_main_category_common = 2131886268;
    public static final int config_main_category_etc = 2131886269;
    public static final int config_main_category_font = 2131886270;
    public static final int config_main_category_interest = 2131886271;
    public static final int config_main_category_maemae = 2131886272;
    public static final int config_main_category_test = 2131886273;
    public static final int config_main_category_version = 2131886274;
    /**
     * chegyulalrim has two triples back to back: the plain one at 2131886275 to 2131886277 and the
     * _vibe one at 2131886278 to 2131886280.
     */
    public static final int config_main_chegyulalrim_off = 2131886275;
    public static final int config_main_chegyulalrim_on = 2131886276;
    public static final int config_main_chegyulalrim_title = 2131886277;
    public static final int config_main_chegyulalrim_vibe_off = 2131886278;
    public static final int config_main_chegyulalrim_vibe_on = 2131886279;
    public static final int config_main_chegyulalrim_vibe_title = 2131886280;
    public static final int config_main_cloud_desc = 2131886281;
    public static final int config_main_cloud_detail = 2131886282;
    public static final int config_main_cloud_title = 2131886283;
    public static final int config_main_cloudclear_title = 2131886284;
    public static final int config_main_connect_title = 2131886285;
    public static final int config_main_connectorder_summary = 2131886286;
    public static final int config_main_connectorder_title = 2131886287;
    /**
     * The config_main_etc_ names fill 2131886288 to 2131886303. Within them, clearmaster has three
     * variants (plain, _gts_spc, _spc) at 2131886289 to 2131886291, in spelling order.
     */
    public static final int config_main_etc_accountorderlist = 2131886288;
    public static final int config_main_etc_clearmaster = 2131886289;
    public static final int config_main_etc_clearmaster_gts_spc = 2131886290;
    public static final int config_main_etc_clearmaster_spc = 2131886291;
    public static final int config_main_etc_cloud_off = 2131886292;
    public static final int config_main_etc_cloud_on = 2131886293;
    public static final int config_main_etc_cloud_title = 2131886294;
    public static final int config_main_etc_displaylock_desc = 2131886295;
    public static final int config_main_etc_displaylock_title = 2131886296;
    public static final int config_main_etc_lockscreen_off = 2131886297;
    public static final int config_main_etc_lockscreen_on = 2131886298;
    public static final int config_main_etc_lockscreen_title = 2131886299;
    public static final int config_main_etc_resetquick = 2131886300;
    public static final int config_main_etc_sub_displaylock_change = 2131886301;
    public static final int config_main_etc_sub_displaylock_updown = 2131886302;
    public static final int config_main_etc_sub_displaylock_use = 2131886303;
    public static final int config_main_fastmove_title = 2131886304;
    public static final int config_main_font_warning = 2131886305;
    /**
     * The font settings use a default, desc, title order instead: fontbold_ is 2131886306 to
     * 2131886308 and fontsize_ 2131886309 to 2131886311. The intrside_, menuside_, startscreen_,
     * swing_ and tickerfliptime_ settings use the same three suffixes in the same order.
     */
    public static final int config_main_fontbold_default = 2131886306;
    public static final int config_main_fontbold_desc = 2131886307;
    public static final int config_main_fontbold_title = 2131886308;
    public static final int config_main_fontsize_default = 2131886309;
    public static final int config_main_fontsize_desc = 2131886310;
    public static final int config_main_fontsize_title = 2131886311;
    public static final int config_main_hogadispdiff_off = 2131886312;
    public static final int config_main_hogadispdiff_on = 2131886313;
    public static final int config_main_hogadispdiff_title = 2131886314;
    public static final int config_main_hogarevcolor_off = 2131886315;
    public static final int config_main_hogarevcolor_on = 2131886316;
    public static final int config_main_hogarevcolor_title = 2131886317;
    public static final int config_main_interest_cloud_desc = 2131886318;
    public static final int config_main_interest_cloud_title = 2131886319;
    public static final int config_main_interest_export = 2131886320;
    public static final int config_main_interest_import = 2131886321;
    public static final int config_main_intrside_default = 2131886322;
    public static final int config_main_intrside_desc = 2131886323;
    public static final int config_main_intrside_title = 2131886324;
    public static final int config_main_keepcertlogin_off = 2131886325;
    public static final int config_main_keepcertlogin_on = 2131886326;
    public static final int config_main_keepcertlogin_title = 2131886327;
    public static final int config_main_keeplight_off = 2131886328;
    public static final int config_main_keeplight_on = 2131886329;
    public static final int config_main_keeplight_title = 2131886330;
    public static final int config_main_keeplight_title_pension = 2131886331;
    /**
     * maedounitprice_ and maesuunitprice_ have only desc and title entries, at 2131886332 to
     * 2131886335. config_main_unitprice_default is far from them, at 2131886411.
     */
    public static final int config_main_maedounitprice_desc = 2131886332;
    public static final int config_main_maedounitprice_title = 2131886333;
    public static final int config_main_maesuunitprice_desc = 2131886334;
    public static final int config_main_maesuunitprice_title = 2131886335;
    public static final int config_main_marketalrim_off = 2131886336;
    public static final int config_main_marketalrim_on = 2131886337;
    public static final int config_main_marketalrim_title = 2131886338;
    public static final int config_main_menuside_default = 2131886339;
    public static final int config_main_menuside_desc = 2131886340;
    public static final int config_main_menuside_title = 2131886341;
    public static final int config_main_mymenu_title = 2131886342;
    public static final int config_main_orderkeypad_off = 2131886343;
    public static final int config_main_orderkeypad_on = 2131886344;
    public static final int config_main_orderkeypad_title = 2131886345;
    /**
     * The config_main_push_ names (2131886346 to 2131886359) do not follow the off, on, title
     * layout. push_off and push_on, at 2131886354 and 2131886355, sit between push_misu_title and
     * push_sinyong_title, and push_title is last.
     */
    public static final int config_main_push_banking_title = 2131886346;
    public static final int config_main_push_chaegwon_title = 2131886347;
    public static final int config_main_push_contract_title = 2131886348;
    public static final int config_main_push_els_title = 2131886349;
    public static final int config_main_push_gongji_title = 2131886350;
    public static final int config_main_push_gwansim_title = 2131886351;
    public static final int config_main_push_gwonri_title = 2131886352;
    public static final int config_main_push_misu_title = 2131886353;
    public static final int config_main_push_off = 2131886354;
    public static final int config_main_push_on = 2131886355;
    public static final int config_main_push_sinyong_title = 2131886356;
    public static final int config_main_push_summary = 2131886357;
    public static final int config_main_push_summary_pension = 2131886358;
    public static final int config_main_push_title = 2131886359;
    public static final int config_main_realdata_off = 2131886360;
    public static final int config_main_realdata_on = 2131886361;
    public static final int config_main_realdata_title = 2131886362;
    public static final int config_main_security_title = 2131886363;
    public static final int config_main_side_desc = 2131886364;
    public static final int config_main_side_title = 2131886365;
    public static final int config_main_startscreen_default = 2131886366;
    public static final int config_main_startscreen_desc = 2131886367;
    public static final int config_main_startscreen_title = 2131886368;
    public static final int config_main_swing_default = 2131886369;
    public static final int config_main_swing_desc = 2131886370;
    public static final int config_main_swing_title = 2131886371;
    public static final int config_main_theme_desc = 2131886372;
    public static final int config_main_theme_title = 2131886373;
    public static final int config_main_ticker_onoff = 2131886374;
    public static final int config_main_tickerconfig_title = 2131886375;
    public static final int config_main_tickerfliptime_default = 2131886376;
    public static final int config_main_tickerfliptime_desc = 2131886377;
    public static final int config_main_tickerfliptime_title = 2131886378;
    /**
     * The fifteen config_main_tickerjisu_ values run from 2131886379 to 2131886393.
     * tickerjisu_title is in the middle at 2131886388, after snp and before the tujaja names, so
     * it is neither the first nor the last of its group by value.
     */
    public static final int config_main_tickerjisu_futures = 2131886379;
    public static final int config_main_tickerjisu_hongkongh = 2131886380;
    public static final int config_main_tickerjisu_kosdaq = 2131886381;
    public static final int config_main_tickerjisu_kospi = 2131886382;
    public static final int config_main_tickerjisu_kospi200 = 2131886383;
    public static final int config_main_tickerjisu_nikkei = 2131886384;
    public static final int config_main_tickerjisu_program = 2131886385;
    public static final int config_main_tickerjisu_sanghae = 2131886386;
    public static final int config_main_tickerjisu_snp = 2131886387;
    public static final int config_main_tickerjisu_title = 2131886388;
    public static final int config_main_tickerjisu_tujajafutures = 2131886389;
    public static final int config_main_tickerjisu_tujajakosdaq = 2131886390;
    public static final int config_main_tickerjisu_tujajakospi = 2131886391;
    public static final int config_main_tickerjisu_wondollar = 2131886392;
    public static final int config_main_tickerjisu_yendollar = 2131886393;
    /**
     * The seventeen config_main_tickernews_ values run from 2131886394 to 2131886410.
     * tickernews_title (2131886408) and tickernews_total (2131886409) come just before the last,
     * yunhap.
     */
    public static final int config_main_tickernews_asiaeco = 2131886394;
    public static final int config_main_tickernews_chosun = 2131886395;
    public static final int config_main_tickernews_edaily = 2131886396;
    public static final int config_main_tickernews_etoday = 2131886397;
    public static final int config_main_tickernews_financial = 2131886398;
    public static final int config_main_tickernews_gongsi = 2131886399;
    public static final int config_main_tickernews_hankyung = 2131886400;
    public static final int config_main_tickernews_herald = 2131886401;
    public static final int config_main_tickernews_infostock = 2131886402;
    public static final int config_main_tickernews_moneytoday = 2131886403;
    public static final int config_main_tickernews_mugreport = 2131886404;
    public static final int config_main_tickernews_mugsihwang = 2131886405;
    public static final int config_main_tickernews_newsfim = 2131886406;
    public static final int config_main_tickernews_seoul = 2131886407;
    public static final int config_main_tickernews_title = 2131886408;
    public static final int config_main_tickernews_total = 2131886409;
    public static final int config_main_tickernews_yunhap = 2131886410;
    /**
     * config_main_unitprice_default (2131886411) and config_main_watch_title (2131886412) close
     * the config_main_ run.
     */
    public static final int config_main_unitprice_default = 2131886411;
    public static final int config_main_watch_title = 2131886412;
    /**
     * config_test_ holds five triples in 2131886413 to 2131886427. connserver_ uses the default,
     * desc, title order, while formde_, nettrace_, update_ and version_ use off, on, title, giving
     * 3 x 5 = 15 values.
     */
    public static final int config_test_connserver_default = 2131886413;
    public static final int config_test_connserver_desc = 2131886414;
    public static final int config_test_connserver_title = 2131886415;
    public static final int config_test_formde_off = 2131886416;
    public static final int config_test_formde_on = 2131886417;
    public static final int config_test_formde_title = 2131886418;
    public static final int config_test_nettrace_off = 2131886419;
    public static final int config_test_nettrace_on = 2131886420;
    public static final int config_test_nettrace_title = 2131886421;
    public static final int config_test_update_off = 2131886422;
    public static final int config_test_update_on = 2131886423;
    public static final int config_test_update_title = 2131886424;
    public static final int config_test_version_off = 2131886425;
    public static final int config_test_version_on = 2131886426;
    public static final int config_test_version_title = 2131886427;
    /**
     * configure, confirm and confirm_device_credential_password take 2131886428 to 2131886430,
     * which puts confirm_device_credential_password one below the first connect_fail_ value.
     */
    public static final int configure = 2131886428;
    public static final int confirm = 2131886429;
    public static final int confirm_device_credential_password = 2131886430;
    /**
     * The six connect_fail_ names are blank and take 2131886431 to 2131886436. The static
     * initializer assigns them in declaration order, so that block also shows the values rising.
     */
    public static final int connect_fail_3gfail;
    public static final int connect_fail_callcenter;
    public static final int connect_fail_closed;
    public static final int connect_fail_nonetwork;
    public static final int connect_fail_warning;
    public static final int connect_fail_wififail;
    /**
     * defaultName, default_error_msg and default_web_client_id use 2131886437 to 2131886439
     * inline, between the blank connect_fail_ and delete_ groups.
     */
    public static final int defaultName = 2131886437;
    public static final int default_error_msg = 2131886438;
    public static final int default_web_client_id = 2131886439;
    /**
     * delete_fail (2131886440) and delete_ok (2131886441) are blank. dest_title follows inline at
     * 2131886442.
     */
    public static final int delete_fail;
    public static final int delete_ok;
    public static final int dest_title = 2131886442;
    public static final int detailJipyoLeft = 2131886443;
    public static final int dom = 2131886444;
    /**
     * err_empty_group is blank at 2131886445. It is wedged between the inline dom (2131886444) and
     * err_intr_array_index (2131886446), so changing its number in the static initializer would
     * break the rising order on both sides.
     */
    public static final int err_empty_group;
    /**
     * The twelve err_intr_ names fill 2131886446 to 2131886457 without a gap.
     */
    public static final int err_intr_array_index = 2131886446;
    public static final int err_intr_deleteall = 2131886447;
    public static final int err_intr_groupid_exist = 2131886448;
    public static final int err_intr_groupid_invalid = 2131886449;
    public static final int err_intr_item_add = 2131886450;
    public static final int err_intr_item_code = 2131886451;
    public static final int err_intr_item_posch = 2131886452;
    public static final int err_intr_itemcode_list = 2131886453;
    public static final int err_intr_itemname_list = 2131886454;
    public static final int err_intr_items_add = 2131886455;
    public static final int err_intr_market_list = 2131886456;
    public static final int err_intr_no_group_key = 2131886457;
    /**
     * error_a11y_label through fab_transformation_sheet_behavior take 2131886458 to 2131886462.
     */
    public static final int error_a11y_label = 2131886458;
    public static final int error_icon_content_description = 2131886459;
    public static final int exposed_dropdown_menu_content_description = 2131886460;
    public static final int fab_transformation_scrim_behavior = 2131886461;
    public static final int fab_transformation_sheet_behavior = 2131886462;
    /**
     * face_or_screen_lock_prompt_message and face_prompt_message (2131886463, 2131886464) come
     * next, then fail_issue (2131886465) and fail_msg_phonenumber (2131886466).
     */
    public static final int face_or_screen_lock_prompt_message = 2131886463;
    public static final int face_prompt_message = 2131886464;
    public static final int fail_issue = 2131886465;
    public static final int fail_msg_phonenumber = 2131886466;
    /**
     * fcm_fallback_notification_channel_label is 2131886468, so 2131886467 after
     * fail_msg_phonenumber is held by no field.
     */
    public static final int fcm_fallback_notification_channel_label = 2131886468;
    public static final int fingerprint_dialog_icon_description = 2131886469;
    public static final int fingerprint_dialog_touch_sensor = 2131886470;
    /**
     * The ten fingerprint_ names run from 2131886469 to 2131886478.
     */
    public static final int fingerprint_error_hw_not_available = 2131886471;
    public static final int fingerprint_error_hw_not_present = 2131886472;
    public static final int fingerprint_error_lockout = 2131886473;
    public static final int fingerprint_error_no_fingerprints = 2131886474;
    public static final int fingerprint_error_user_canceled = 2131886475;
    public static final int fingerprint_not_recognized = 2131886476;
    public static final int fingerprint_or_screen_lock_prompt_message = 2131886477;
    public static final int fingerprint_prompt_message = 2131886478;
    public static final int firebase_database_url = 2131886479;
    public static final int first_fragment_label = 2131886480;
    /**
     * gcm_defaultSenderId is 2131886482, which leaves 2131886481 unused after first_fragment_label
     * (2131886480).
     */
    public static final int gcm_defaultSenderId = 2131886482;
    public static final int gcm_fallback_notification_channel_label = 2131886483;
    /**
     * generate_otp (2131886484) comes just before the three generic_error_ names at 2131886485 to
     * 2131886487.
     */
    public static final int generate_otp = 2131886484;
    public static final int generic_error_no_device_credential = 2131886485;
    public static final int generic_error_no_keyguard = 2131886486;
    public static final int generic_error_user_canceled = 2131886487;
    public static final int google_api_key = 2131886488;
    public static final int google_app_id = 2131886489;
    public static final int google_crash_reporting_api_key = 2131886490;
    public static final int google_storage_bucket = 2131886491;
    /**
     * gwansim_select_title is 2131886492, and the three hello names follow at 2131886493 to
     * 2131886495.
     */
    public static final int gwansim_select_title = 2131886492;
    public static final int hello = 2131886493;
    public static final int hello_first_fragment = 2131886494;
    public static final int hello_second_fragment = 2131886495;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886496;
    public static final int icon_content_description = 2131886497;
    public static final int invalid_phone_msg = 2131886498;
    public static final int item_view_role_description = 2131886499;
    public static final int job_ok = 2131886500;
    /**
     * label_dom is 2131886502, one number past the unused 2131886501 after job_ok (2131886500).
     * The eight label_ names reach 2131886509. Their suffixes match the unprefixed dom, ndk, sax,
     * tbxml, vtd, vtd_xpath and xpath, but those fields hold other numbers, from 2131886444 to
     * 2131886719.
     */
    public static final int label_dom = 2131886502;
    public static final int label_iterations = 2131886503;
    public static final int label_ndk = 2131886504;
    public static final int label_sax = 2131886505;
    public static final int label_tbxml = 2131886506;
    public static final int label_vtd = 2131886507;
    public static final int label_vtd_xpath = 2131886508;
    public static final int label_xpath = 2131886509;
    /**
     * The seventeen m3_ names take 2131886510 to 2131886526. The eleven m3_sys_motion_easing_
     * entries form one block at the end, 2131886516 onward.
     */
    public static final int m3_exceed_max_badge_text_suffix = 2131886510;
    public static final int m3_loading_indicator_content_description = 2131886511;
    public static final int m3_ref_typeface_brand_medium = 2131886512;
    public static final int m3_ref_typeface_brand_regular = 2131886513;
    public static final int m3_ref_typeface_plain_medium = 2131886514;
    public static final int m3_ref_typeface_plain_regular = 2131886515;
    public static final int m3_sys_motion_easing_emphasized = 2131886516;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131886517;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131886518;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131886519;
    public static final int m3_sys_motion_easing_legacy = 2131886520;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131886521;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131886522;
    public static final int m3_sys_motion_easing_linear = 2131886523;
    public static final int m3_sys_motion_easing_standard = 2131886524;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131886525;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131886526;
    /**
     * The twenty-two material_ names fill 2131886527 to 2131886548. max (2131886549) and min
     * (2131886550) then come between them and the mtrl_ run.
     */
    public static final int material_clock_display_divider = 2131886527;
    public static final int material_clock_toggle_content_description = 2131886528;
    public static final int material_hour_24h_suffix = 2131886529;
    public static final int material_hour_selection = 2131886530;
    public static final int material_hour_suffix = 2131886531;
    public static final int material_minute_selection = 2131886532;
    public static final int material_minute_suffix = 2131886533;
    public static final int material_motion_easing_accelerated = 2131886534;
    public static final int material_motion_easing_decelerated = 2131886535;
    public static final int material_motion_easing_emphasized = 2131886536;
    public static final int material_motion_easing_linear = 2131886537;
    public static final int material_motion_easing_standard = 2131886538;
    public static final int material_slider_range_end = 2131886539;
    public static final int material_slider_range_start = 2131886540;
    public static final int material_slider_value = 2131886541;
    public static final int material_timepicker_am = 2131886542;
    public static final int material_timepicker_clock_mode_description = 2131886543;
    public static final int material_timepicker_hour = 2131886544;
    public static final int material_timepicker_minute = 2131886545;
    public static final int material_timepicker_pm = 2131886546;
    public static final int material_timepicker_select_time = 2131886547;
    public static final int material_timepicker_text_input_mode_description = 2131886548;
    public static final int max = 2131886549;
    public static final int min = 2131886550;
    /**
     * The mtrl_ names are the second-largest family, with 2131886616 - 2131886551 + 1 = 66 values
     * and no gaps.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886551;
    public static final int mtrl_button_collapsed_content_description = 2131886552;
    public static final int mtrl_button_expanded_content_description = 2131886553;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131886554;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131886555;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131886556;
    public static final int mtrl_checkbox_button_icon_path_name = 2131886557;
    public static final int mtrl_checkbox_button_path_checked = 2131886558;
    public static final int mtrl_checkbox_button_path_group_name = 2131886559;
    public static final int mtrl_checkbox_button_path_name = 2131886560;
    public static final int mtrl_checkbox_button_path_unchecked = 2131886561;
    public static final int mtrl_checkbox_state_description_checked = 2131886562;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131886563;
    public static final int mtrl_checkbox_state_description_unchecked = 2131886564;
    public static final int mtrl_chip_close_icon_content_description = 2131886565;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886566;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886567;
    public static final int mtrl_picker_a11y_next_month = 2131886568;
    public static final int mtrl_picker_a11y_prev_month = 2131886569;
    public static final int mtrl_picker_announce_current_range_selection = 2131886570;
    public static final int mtrl_picker_announce_current_selection = 2131886571;
    public static final int mtrl_picker_announce_current_selection_none = 2131886572;
    public static final int mtrl_picker_cancel = 2131886573;
    public static final int mtrl_picker_confirm = 2131886574;
    public static final int mtrl_picker_date_header_selected = 2131886575;
    public static final int mtrl_picker_date_header_title = 2131886576;
    public static final int mtrl_picker_date_header_unselected = 2131886577;
    public static final int mtrl_picker_day_of_week_column_header = 2131886578;
    public static final int mtrl_picker_end_date_description = 2131886579;
    public static final int mtrl_picker_invalid_format = 2131886580;
    public static final int mtrl_picker_invalid_format_example = 2131886581;
    public static final int mtrl_picker_invalid_format_use = 2131886582;
    public static final int mtrl_picker_invalid_range = 2131886583;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131886584;
    public static final int mtrl_picker_navigate_to_year_description = 2131886585;
    public static final int mtrl_picker_out_of_range = 2131886586;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886587;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886588;
    public static final int mtrl_picker_range_header_selected = 2131886589;
    public static final int mtrl_picker_range_header_title = 2131886590;
    public static final int mtrl_picker_range_header_unselected = 2131886591;
    public static final int mtrl_picker_save = 2131886592;
    public static final int mtrl_picker_start_date_description = 2131886593;
    public static final int mtrl_picker_text_input_date_hint = 2131886594;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886595;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886596;
    public static final int mtrl_picker_text_input_day_abbr = 2131886597;
    public static final int mtrl_picker_text_input_month_abbr = 2131886598;
    public static final int mtrl_picker_text_input_year_abbr = 2131886599;
    public static final int mtrl_picker_today_description = 2131886600;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886601;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886602;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886603;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886604;
    public static final int mtrl_picker_toggled_to_day_selection = 2131886605;
    public static final int mtrl_picker_toggled_to_year_selection = 2131886606;
    public static final int mtrl_switch_thumb_group_name = 2131886607;
    public static final int mtrl_switch_thumb_path_checked = 2131886608;
    public static final int mtrl_switch_thumb_path_morphing = 2131886609;
    public static final int mtrl_switch_thumb_path_name = 2131886610;
    public static final int mtrl_switch_thumb_path_pressed = 2131886611;
    public static final int mtrl_switch_thumb_path_unchecked = 2131886612;
    public static final int mtrl_switch_track_decoration_path = 2131886613;
    public static final int mtrl_switch_track_path = 2131886614;
    public static final int mtrl_timepicker_cancel = 2131886615;
    public static final int mtrl_timepicker_confirm = 2131886616;
    /**
     * name_oneclickframe, name_oneclickview and name_sigframe take 2131886617 to 2131886619.
     * namu_intro_title (2131886620) and the four nav_ names (2131886621 to 2131886624) follow.
     */
    public static final int name_oneclickframe = 2131886617;
    public static final int name_oneclickview = 2131886618;
    public static final int name_sigframe = 2131886619;
    public static final int namu_intro_title = 2131886620;
    public static final int nav_app_bar_navigate_up_description = 2131886621;
    public static final int nav_app_bar_open_drawer_description = 2131886622;
    public static final int nav_rail_collapsed_a11y_label = 2131886623;
    public static final int nav_rail_expanded_a11y_label = 2131886624;
    /**
     * ndk through otp_error take 2131886625 to 2131886629, one each.
     */
    public static final int ndk = 2131886625;
    public static final int next = 2131886626;
    public static final int nfc_msg = 2131886627;
    public static final int opin_text = 2131886628;
    public static final int otp_error = 2131886629;
    /**
     * over_group is blank at 2131886630, one below the inline over_group_item (2131886631). It is
     * one of the few blank fields past the config_ range.
     */
    public static final int over_group;
    public static final int over_group_item = 2131886631;
    public static final int paring_text = 2131886632;
    /**
     * password_toggle_content_description (2131886633) comes just before the four path_ names at
     * 2131886634 to 2131886637.
     */
    public static final int password_toggle_content_description = 2131886633;
    public static final int path_password_eye = 2131886634;
    public static final int path_password_eye_mask_strike_through = 2131886635;
    public static final int path_password_eye_mask_visible = 2131886636;
    public static final int path_password_strike_through = 2131886637;
    /**
     * popup_extra_customer_ask is blank at 2131886638, and the rest of the customer_ group, from
     * 2131886639 to 2131886642, is inline.
     */
    public static final int popup_extra_customer_ask;
    public static final int popup_extra_customer_info1 = 2131886639;
    public static final int popup_extra_customer_info2 = 2131886640;
    public static final int popup_extra_customer_phone = 2131886641;
    public static final int popup_extra_customer_title = 2131886642;
    /**
     * The five popup_extra_firstinfo_ names take 2131886643 to 2131886647.
     * popup_extra_notice_title (2131886648) and popup_extra_storeguide_title (2131886649) follow.
     */
    public static final int popup_extra_firstinfo_button1 = 2131886643;
    public static final int popup_extra_firstinfo_button2 = 2131886644;
    public static final int popup_extra_firstinfo_info1 = 2131886645;
    public static final int popup_extra_firstinfo_info2 = 2131886646;
    public static final int popup_extra_firstinfo_title = 2131886647;
    public static final int popup_extra_notice_title = 2131886648;
    public static final int popup_extra_storeguide_title = 2131886649;
    /**
     * popup_extra_usageinfo_title, at 2131886650, is the highest blank value in the class.
     */
    public static final int popup_extra_usageinfo_title;
    /**
     * The five popup_push_alert_ names take 2131886651 to 2131886655. From here to the end every
     * field is inline.
     */
    public static final int popup_push_alert_check = 2131886651;
    public static final int popup_push_alert_info1 = 2131886652;
    public static final int popup_push_alert_info2 = 2131886653;
    public static final int popup_push_alert_info3 = 2131886654;
    public static final int popup_push_alert_title = 2131886655;
    public static final int previous = 2131886656;
    public static final int project_id = 2131886657;
    public static final int qv_intro_title = 2131886658;
    public static final int runs = 2131886659;
    public static final int save = 2131886660;
    /**
     * save (2131886660) comes just before save_description_1 to save_description_5 at 2131886661
     * to 2131886665, so the digit in each suffix is its offset from save.
     */
    public static final int save_description_1 = 2131886661;
    public static final int save_description_2 = 2131886662;
    public static final int save_description_3 = 2131886663;
    public static final int save_description_4 = 2131886664;
    public static final int save_description_5 = 2131886665;
    public static final int sax = 2131886666;
    /**
     * screen_lock_prompt_message through side_sheet_behavior take 2131886667 to 2131886675 with no
     * gap.
     */
    public static final int screen_lock_prompt_message = 2131886667;
    public static final int search_menu_title = 2131886668;
    public static final int searchbar_scrolling_view_behavior = 2131886669;
    public static final int searchview_clear_text_content_description = 2131886670;
    public static final int searchview_navigation_content_description = 2131886671;
    public static final int second_fragment_label = 2131886672;
    public static final int serial_number = 2131886673;
    public static final int side_sheet_accessibility_pane_title = 2131886674;
    public static final int side_sheet_behavior = 2131886675;
    public static final int sigviewTitle = 2131886676;
    /**
     * status_6 (2131886677) and status_bar_notification_info_overflow (2131886678) are separate
     * fields despite the shared prefix.
     */
    public static final int status_6 = 2131886677;
    public static final int status_bar_notification_info_overflow = 2131886678;
    /**
     * The three str_cert_ names take 2131886679 to 2131886681, then success_issue and tbxml take
     * 2131886682 and 2131886683.
     */
    public static final int str_cert_login_error_invalidpath = 2131886679;
    public static final int str_cert_login_error_unknown = 2131886680;
    public static final int str_cert_login_sign = 2131886681;
    public static final int success_issue = 2131886682;
    public static final int tbxml = 2131886683;
    /**
     * title01 to title04 take 2131886684 to 2131886687, so the digits in the names match the order
     * of the values. The five title_ names follow up to title_noselection at 2131886692.
     */
    public static final int title01 = 2131886684;
    public static final int title02 = 2131886685;
    public static final int title03 = 2131886686;
    public static final int title04 = 2131886687;
    public static final int title_above = 2131886688;
    public static final int title_activity_balance_provider_configure = 2131886689;
    public static final int title_activity_intr_popup = 2131886690;
    public static final int title_bellow = 2131886691;
    public static final int title_noselection = 2131886692;
    /**
     * use_biometric_label is 2131886700. That leaves 2131886700 - 2131886692 - 1 = 7 unused
     * numbers after title_noselection, the widest gap in the class.
     */
    public static final int use_biometric_label = 2131886700;
    public static final int use_biometric_or_screen_lock_label = 2131886701;
    public static final int use_face_label = 2131886702;
    public static final int use_face_or_screen_lock_label = 2131886703;
    public static final int use_fingerprint_label = 2131886704;
    public static final int use_fingerprint_or_screen_lock_label = 2131886705;
    public static final int use_screen_lock_label = 2131886706;
    /**
     * vtd, vtd_xpath and watcher_saved take 2131886707 to 2131886709, after the seven use_ labels
     * end at 2131886706.
     */
    public static final int vtd = 2131886707;
    public static final int vtd_xpath = 2131886708;
    public static final int watcher_saved = 2131886709;
    /**
     * The nine widget_ names take 2131886710 to 2131886718.
     */
    public static final int widget_app_exec = 2131886710;
    public static final int widget_balance_group = 2131886711;
    public static final int widget_balance_setting = 2131886712;
    public static final int widget_interest_group = 2131886713;
    public static final int widget_interest_group_select = 2131886714;
    public static final int widget_interest_none = 2131886715;
    public static final int widget_interest_setting = 2131886716;
    public static final int widget_list_type = 2131886717;
    public static final int widget_no_item = 2131886718;
    /**
     * xpath, at 2131886719, is the highest value. The whole span covers 2131886719 - 2131886080 +
     * 1 = 640 numbers, and after the 16 unused ones are removed, 624 fields remain, one per name.
     */
    public static final int xpath = 2131886719;

    // Assigned here rather than inline so callers read them at run time instead of inlining them
    static {
        // The 36 assignments run in rising value order, starting with ALERT_TITLE. Each blank
        // final must be assigned exactly once here, so a blank field declared above without a line
        // here, or with two, stops the class from compiling.
        ALERT_TITLE = 2131886080;
        APPUPDATE = 2131886081;
        APPUPDATE2 = 2131886082;
        // NOTALLOWED to NOTINSTALLED2 get 2131886088 to 2131886092, one step each. They pick up
        // after the five inline NOBALANCE to NOSTOCK numbers that follow APPUPDATE2.
        NOTALLOWED = 2131886088;
        NOTCONNECTED = 2131886089;
        NOTCONNECTED2 = 2131886090;
        NOTINSTALLED = 2131886091;
        NOTINSTALLED2 = 2131886092;
        // app_conn_media_code and app_name take 2131886128 and 2131886129, the pair between
        // androidx_startup (2131886127) and the unused 2131886130.
        app_conn_media_code = 2131886128;
        app_name = 2131886129;
        // These eight numbers run in sequence and fill the space between pririra_wv_title and
        // cert_chgpwd_title. Reordering them would break the rising order by name.
        cert_chgpwd_error_confirm = 2131886192;
        cert_chgpwd_error_length = 2131886193;
        cert_chgpwd_error_newpwd = 2131886194;
        cert_chgpwd_error_newpwd2 = 2131886195;
        cert_chgpwd_error_oldpwd = 2131886196;
        cert_chgpwd_error_passwd = 2131886197;
        cert_chgpwd_error_unknown = 2131886198;
        cert_chgpwd_success = 2131886199;
        // cert_delete_error_unknown and cert_delete_success get the odd numbers 2131886201 and
        // 2131886203. The even numbers 2131886202 and 2131886204 belong to the inline
        // cert_delete_question and cert_delete_title.
        cert_delete_error_unknown = 2131886201;
        cert_delete_success = 2131886203;
        // cert_import_info1 and the three step fields take 2131886205 to 2131886208 in order.
        // cert_import_step_title, at 2131886209, is inline and so has no assignment here.
        cert_import_info1 = 2131886205;
        cert_import_step1 = 2131886206;
        cert_import_step2 = 2131886207;
        cert_import_step3 = 2131886208;
        // connect_fail_3gfail through connect_fail_wififail fill 2131886431 to 2131886436,
        // directly after the inline confirm_device_credential_password (2131886430).
        connect_fail_3gfail = 2131886431;
        connect_fail_callcenter = 2131886432;
        connect_fail_closed = 2131886433;
        connect_fail_nonetwork = 2131886434;
        connect_fail_warning = 2131886435;
        connect_fail_wififail = 2131886436;
        // delete_fail and delete_ok receive 2131886440 and 2131886441. err_empty_group then jumps
        // to 2131886445, because dest_title, detailJipyoLeft and dom hold 2131886442 to 2131886444
        // inline.
        delete_fail = 2131886440;
        delete_ok = 2131886441;
        err_empty_group = 2131886445;
        // over_group (2131886630) is one below the inline over_group_item (2131886631), and
        // popup_extra_customer_ask (2131886638) is one below the inline
        // popup_extra_customer_info1.
        over_group = 2131886630;
        popup_extra_customer_ask = 2131886638;
        // popup_extra_usageinfo_title, 2131886650, is the last assignment. Every field from
        // popup_push_alert_check (2131886651) up to xpath is inline, so none of them appear in
        // this block.
        popup_extra_usageinfo_title = 2131886650;
    }
}
