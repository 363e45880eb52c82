package com.norsania.mi.ocr;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit unless the old text with the new text appended parses as an int inside the
 * bounds, inclusive.
 */
public class IntRangeInputFilter implements InputFilter {
    private int max;
    private int min;

    public IntRangeInputFilter(String str, String str2) {
        this.min = Integer.parseInt(str);
        this.max = Integer.parseInt(str2);
    }

    /**
     * Accepts bounds in either order, so (10, 1) admits the same values as (1, 10).
     */
    private boolean isInRange(int i, int i2, int i3) {
        return i2 > i ? i3 >= i && i3 <= i2 : i3 >= i2 && i3 <= i;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        try {
            // Appends at the end whatever the cursor position i3..i4, so "5" followed by "0" tests
            // 50.
            if (isInRange(this.min, this.max, Integer.parseInt(spanned.toString() + charSequence.toString()))) {
                return null;
            }
        } catch (NumberFormatException unused) {
        }
        // An empty result drops the typed text; non-numeric or overflowing input also lands here.
        return "";
    }

    public IntRangeInputFilter(int i, int i2) {
        this.min = i;
        this.max = i2;
    }
}
