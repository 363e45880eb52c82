package com.norsania.mi.ocr;

public final class LayoutIds {
    /**
     * A fixed resource ID that has to match the generated resource table.
     */
    public static final int fingerprint_dialog_layout = 2131493009;
    public static final int view_cert_checkpwd = 2131493239;
}
