package com.norsania.mi.ocr;

/**
 * Dimension resource ids read by the ticker items and the certificate management popup; the
 * resources are in res/values/dimens_ocr_dk.xml with these numbers in public_ocr_dk.xml.
 */
public final class DimenIds {
    public static final int main_popup_tab_padding_h = 0x7f070001;
    public static final int main_popup_tab_padding_v = 0x7f070002;
    public static final int main_ticker_item_diff = 0x7f070003;
    public static final int main_ticker_item_diffratio = 0x7f070004;
    public static final int main_ticker_item_jisu = 0x7f070005;
    public static final int main_ticker_item_title = 0x7f070006;
    public static final int main_ticker_item_updown = 0x7f070007;

    private DimenIds() {
    }
}
