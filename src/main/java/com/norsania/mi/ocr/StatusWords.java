package com.norsania.mi.ocr;

/**
 * The status words under the name the APDU handler uses; they are those of {@link StatusWord}.
 */
public final class StatusWords {
    public static final StatusWord SW_9000 = StatusWord.SW_9000;
    public static final StatusWord SW_61 = StatusWord.SW_61;
    public static final StatusWord SW_6C = StatusWord.SW_6C;

    private StatusWords() {
    }
}
