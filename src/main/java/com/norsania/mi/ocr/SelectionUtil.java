package com.norsania.mi.ocr;

import android.text.Selection;
import android.text.Spannable;

/**
 * Restores a selection after the text was processed; a negative index means that end is unset.
 */
final class SelectionUtil {

    private SelectionUtil() {
    }

    static void setSelectionRange(Spannable buffer, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(buffer, start, end);
        } else if (start >= 0) {
            Selection.setSelection(buffer, start);
        } else if (end >= 0) {
            Selection.setSelection(buffer, end);
        }
    }
}
