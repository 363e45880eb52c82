package com.norsania.mi.ocr;

public final class LayoutIds3 {
    /**
     * Layout resource IDs; each has to match the number that public.xml gives the layout.
     */
    public static final int dialog_progress_main = 2131492976;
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
}
