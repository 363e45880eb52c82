/*
 * Gathers Android layout resource ids as int constants, so other code can name a layout through a
 * field instead of a bare number. Most values are literals, some written in decimal and some in
 * hexadecimal, and one is read from the generated R class. The literal fields are compile-time
 * constants, so Java copies their values into every class that reads them, and a changed value
 * reaches that code only after it is recompiled. Nothing in the class checks any value against the
 * build's resource table.
 */
package com.norsania.mi.ocr;

public final class LayoutIds {
    /**
     * These two decimal values sit apart from the commented groups below. 2131493009 equals
     * 0x7f0c0091 and 2131493239 equals 0x7f0c0177, the same range that the hexadecimal fields use.
     */
    public static final int fingerprint_dialog_layout = 2131493009;
    public static final int view_cert_checkpwd = 2131493239;
    // Layouts of the push notification (NotificationBuilderHelper); numbers given here.
    public static final int notification_bigpicture_expanded = 0x7f0c0300;
    /**
     * From notification_bigpicture_expanded through notification_youtube_v31, the values climb by
     * one, from 0x7f0c0300 to 0x7f0c031d with no gaps. That makes thirty contiguous fields, all
     * above every other literal in the class.
     */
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
    /**
     * The widget values rise in declaration order but skip numbers, for example 0x7f0c0023 to
     * 0x7f0c0193. In decimal, 0x7f0c0022 is 2131492898, which lies between all_cond_listview_item
     * and chart_choice_config below.
     */
    public static final int balance_select_popup = 0x7f0c0023;
    public static final int widget_balance_item = 0x7f0c0193;
    public static final int widget_balance_provider = 0x7f0c0194;
    public static final int widget_intr_provider4 = 0x7f0c01a7;
    public static final int widget_quick_menu = 0x7f0c01b2;
    public static final int widget_quick_provider = 0x7f0c01b3;
    // The push library's popup (com.tms.sdk.DefaultDialog); no id class numbers it, so R does.
    public static final int defaultdialog_activity = com.cyvera.mugsmart.R.layout.defaultdialog_activity;
    /**
     * Layout resource IDs; each has to match the number that public.xml gives the layout.
     */
    public static final int chart_choice_config = 2131492912;
    /**
     * The values in this block rise in declaration order, from 2131492912 to 2131493234.
     */
    public static final int chart_each_config = 2131492928;
    public static final int dialog_finger_auth = 2131492965;
    public static final int dialog_message_normal = 2131492971;
    public static final int list_item_pdf_page = 2131493030;
    public static final int orderpwd_seckeypad = 2131493049;
    public static final int permission_layout = 2131493062;
    public static final int ssiv_pdf_viewer = 2131493193;
    public static final int vertical_recycler_view = 2131493234;
    /**
     * Layout resource IDs; each has to match the number that public.xml gives the layout.
     */
    public static final int dialog_progress_main = 2131492976;
    /**
     * This block holds two ascending runs. The first runs from dialog_progress_main to
     * widget_operate, at 2131493297; the second restarts at a lower number with all_cond_listview.
     */
    public static final int dialog_progress_only = 2131492982;
    public static final int intr_provider_configure = 2131493023;
    public static final int popup_main_alarm = 2131493074;
    public static final int popup_main_extras = 2131493086;
    public static final int popup_main_message = 2131493098;
    public static final int popup_main_ticker = 2131493111;
    public static final int popup_order_qty = 2131493123;
    public static final int popup_order_qtyfuop = 2131493135;
    public static final int popup_push_noti_off = 2131493147;
    public static final int popup_push_noti_on = 2131493160;
    public static final int view_cert_changepwd = 2131493238;
    public static final int view_cert_import = 2131493241;
    public static final int view_cert_info = 2131493245;
    public static final int view_cert_list = 2131493248;
    public static final int view_cert_listitem = 2131493252;
    public static final int view_cert_manage = 2131493255;
    public static final int view_launcher = 2131493259;
    public static final int view_main_usermenu = 2131493262;
    public static final int view_pdfview = 2131493265;
    public static final int widget_balance_provider4 = 2131493269;
    public static final int widget_balance_provider_configure = 2131493272;
    public static final int widget_intr_config_group_item = 2131493276;
    public static final int widget_intr_config_group_select = 2131493277;
    public static final int widget_intr_item = 2131493279;
    public static final int widget_intr_item4 = 2131493283;
    public static final int widget_intr_provider = 2131493286;
    public static final int widget_line_gap = 2131493290;
    public static final int widget_list_loading = 2131493293;
    public static final int widget_operate = 2131493297;
    /**
     * The second ascending run starts here at 2131492895, below every earlier decimal value. With
     * the hexadecimal ids converted, no two literal values in the class share a number.
     */
    public static final int all_cond_listview = 2131492895;
    public static final int all_cond_listview_item = 2131492896;
    public static final int cond_compound_listview = 2131492944;
    public static final int cond_compound_listview_item = 2131492945;
    public static final int cond_compound_listview_item_editmode = 2131492946;
    public static final int cond_home = 2131492947;
    public static final int cond_listview = 2131492948;
    public static final int cond_listview_group_item = 2131492949;
    public static final int cond_listview_item = 2131492950;
    public static final int cond_mng_single_item = 2131492951;
    public static final int cond_often_single_item = 2131492952;
    public static final int cond_search = 2131492953;
    public static final int cond_sectionview_item = 2131492954;
    public static final int cond_tab_bar = 2131492955;
    public static final int descriptionview = 2131492959;
    public static final int dr_alert_dialog = 2131492988;
    public static final int dr_bottom_dialog = 2131492989;
    public static final int dr_bottom_listview_item = 2131492990;
    public static final int dr_combo_bottom_dialog = 2131492991;
    public static final int dr_combo_bottom_listview_item = 2131492992;
    public static final int dr_confirm_dialog = 2131492993;
    public static final int dr_edit_logic_dialog = 2131492994;
    public static final int dr_period_base_dialog = 2131492995;
    public static final int dr_strategy_infoview = 2131492996;
    public static final int favorite_cond_listview = 2131492997;
    public static final int favorite_cond_listview_item = 2131492998;
    public static final int interest_listview_item = 2131493016;
    public static final int main_layout = 2131493037;
    public static final int ranking_cond_listview = 2131493172;
    public static final int ranking_cond_listview_item = 2131493173;
    public static final int recommend_strategy = 2131493174;
    public static final int recommend_strategy_listview_item = 2131493175;
    public static final int single_item = 2131493191;
    public static final int strategy_easy_combo_item = 2131493195;
    public static final int strategy_easy_combo_view = 2131493196;
    public static final int strategy_easy_save_view = 2131493197;
    public static final int strategy_easy_save_view_item = 2131493198;
    public static final int strategy_group = 2131493199;
    public static final int strategy_group_listview_item = 2131493200;
    public static final int strategy_list = 2131493201;
    public static final int strategy_list_description = 2131493202;
    public static final int strategy_list_item = 2131493203;
    public static final int strategy_load = 2131493204;
    public static final int strategy_load_listview_item = 2131493205;
    public static final int strategy_often_view = 2131493206;
    public static final int strategy_save = 2131493207;
    public static final int strategy_shared_exist_view = 2131493208;
    public static final int strategy_shared_id_item = 2131493209;
    public static final int strategy_shared_item = 2131493210;
    public static final int strategy_shared_pass_view = 2131493211;
    public static final int strategy_shared_result_view = 2131493212;
    public static final int strategy_shared_view = 2131493213;
    public static final int tree_cond_listview = 2131493230;
    public static final int tree_cond_listview_item = 2131493231;
}
