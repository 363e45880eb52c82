package com.norsania.mi.ocr;

public final class LayoutIds2 {
    /**
     * Layout resource IDs; each has to match the number that public.xml gives the layout.
     */
    public static final int chart_choice_config = 2131492912;
    public static final int chart_each_config = 2131492928;
    public static final int dialog_finger_auth = 2131492965;
    public static final int dialog_message_normal = 2131492971;
    public static final int list_item_pdf_page = 2131493030;
    public static final int orderpwd_seckeypad = 2131493049;
    public static final int permission_layout = 2131493062;
    public static final int ssiv_pdf_viewer = 2131493193;
    public static final int vertical_recycler_view = 2131493234;
}
