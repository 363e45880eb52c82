/*
 * Declares four integer label constants and one method that turns a float into text.
 */
package com.norsania.mi.ocr;

public interface LabelFormatter {
    int LABEL_FLOATING = 0;
    int LABEL_WITHIN_BOUNDS = 1;
    int LABEL_GONE = 2;
    int LABEL_VISIBLE = 3;

    String getFormattedValue(float visibleCondCount);
}
