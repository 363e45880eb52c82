package com.norsania.mi.ocr;

/**
 * View ids used by the controls and the secure keypad dialogs, under the names they read; the
 * values are those of ViewIds.
 */
public final class IdRes {
    public static final int control_long_click_detector = ViewIds.control_long_click_detector;
    public static final int keypadBallon = ViewIds.keypadBallon;
    public static final int editContainer = ViewIds.editContainer;
    public static final int transEditText = ViewIds.transEditText;
    public static final int orderPwdTitle = ViewIds.orderPwdTitle;
    public static final int saveContainer = ViewIds.saveContainer;
    public static final int saveCheckBox = ViewIds.saveCheckBox;
    public static final int keypadLayout = ViewIds.keypadLayout;
    public static final int orderPwdBar = ViewIds.orderPwdBar;
    public static final int keypadContainer = ViewIds.keypadContainer;
    public static final int transKeyscroll = ViewIds.transKeyscroll;
    public static final int transKeylayout = ViewIds.transKeylayout;
    public static final int transClearall = ViewIds.transClearall;
    public static final int shadow_effect_background = ViewIds.shadow_effect_background;
    public static final int btn_close = ViewIds.btn_close;

    private IdRes() {
    }
}
