/*
 * Android InputFilter that keeps an edit only when the field's current text, with the new
 * characters appended, parses as an int within min and max. Returning null accepts the edit, and
 * returning the empty string drops the inserted text.
 */
package com.norsania.mi.ocr;

import android.text.InputFilter;
import android.text.Spanned;

public class IntRangeInputFilter implements InputFilter {
    private int max;
    private int min;

    /**
     * Throws NumberFormatException at construction if either string is not an int.
     */
    public IntRangeInputFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    private boolean isInRange(int bound, int bound2, int value) {
        // Bounds work in either order and are inclusive: isInRange(10, 5, 7) checks 5..10 and is
        // true.
        return bound2 > bound ? value >= bound && value <= bound2 : value >= bound2 && value <= bound;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Appends at the end whatever the cursor position dstart..dend, so "5" followed by "0"
            // tests 50.
            if (isInRange(this.min, this.max, Integer.parseInt(dest.toString() + source.toString()))) {
                return null;
            }
        } catch (NumberFormatException unused) {
        }
        // Reached when the value is out of range or the joined text is not an int, such as a lone
        // "-" or a number past int range.
        return "";
    }

    public IntRangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
