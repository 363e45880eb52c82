package com.norsania.mi.ocr;

/**
 * The caption bar of a form as its FormManager drives it.
 */
public interface CaptionListener {
    boolean getUseOrderPassword();

    /** eventCmd "orderpwd" takes "entering" or another state, "orientation" takes "1" for landscape. */
    void notify(String eventCmd, String param1);

    void setBackColor(int color);

    void showOrderPwd(boolean show);
}
