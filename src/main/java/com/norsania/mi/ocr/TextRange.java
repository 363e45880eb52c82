package com.norsania.mi.ocr;

/**
 * A pair of text indexes, lower and upper, as the styled text parser builds them.
 */
public class TextRange {
    private final int lower;
    private final int upper;

    public TextRange(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public int getIntLower() {
        return lower;
    }

    public int getIntUpper() {
        return upper;
    }
}
