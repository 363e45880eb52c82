package com.norsania.mi.ocr;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;

/**
 * The app's utility class under the name some callers use: the members of {@link ResizeUtil},
 * and the styled text of {@link DateFormatUtils}.
 */
public class AppUtil extends ResizeUtil {

    public static SpannableStringBuilder getStyledAttributedString(String text, Typeface typeface, int fontSize, int color,
                                                                   boolean underline, boolean cancelLine) {
        return DateFormatUtils.getStyledAttributedString(text, typeface, fontSize, color, underline, cancelLine);
    }
}
