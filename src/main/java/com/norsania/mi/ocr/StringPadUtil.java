package com.norsania.mi.ocr;

/**
 * Pads strings for fixed-width fields.
 */
public class StringPadUtil {

    /** The text followed by spaces up to length characters; longer text is returned whole. */
    public static String fillSpace(String text, int length) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        while (builder.length() < length) {
            builder.append(' ');
        }
        return builder.toString();
    }
}
