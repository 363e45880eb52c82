package com.norsania.mi.ocr;

public final class LayoutRes {
    /**
     * Layout resource IDs; each has to match the number that public.xml gives the layout.
     */
    public static final int orderpwd_seckeypad_land = 2131493050;
    public static final int smartotp_activity_main = 2131493192;
}
