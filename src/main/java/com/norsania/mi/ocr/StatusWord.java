package com.norsania.mi.ocr;

/**
 * The status word (SW1 SW2) that ends a card's APDU response. SW_61 and SW_6C stand for every
 * word with that SW1, whatever SW2 (the length the card reports).
 */
public enum StatusWord {
    SW_9000(0x90, 0x00, "Success"),
    SW_61(0x61, -1, "Response bytes still available"),
    SW_6C(0x6C, -1, "Wrong length Le, exact length in SW2");

    private final int sw1;
    private final int sw2;
    private final String detail;

    StatusWord(int sw1, int sw2, String detail) {
        this.sw1 = sw1;
        this.sw2 = sw2;
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    /** The status word the response ends with, or null when it is none of these or too short. */
    public static StatusWord getSW(byte[] response) {
        if (response == null || response.length < 2) {
            return null;
        }
        int sw1 = response[response.length - 2] & 0xFF;
        int sw2 = response[response.length - 1] & 0xFF;
        for (StatusWord word : values()) {
            if (word.sw1 == sw1 && (word.sw2 == -1 || word.sw2 == sw2)) {
                return word;
            }
        }
        return null;
    }
}
