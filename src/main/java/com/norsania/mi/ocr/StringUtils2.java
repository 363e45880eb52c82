package com.norsania.mi.ocr;

/**
 * String checks and lenient number parsing for values read from settings and server data.
 */
public class StringUtils2 {

    /** True when the text is null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The text as an int, or -1 when it is blank or no number. */
    public static int getParseIntValue(String text) {
        if (isBlank(text)) {
            return -1;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** True only for the text "true" (any case). */
    public static boolean getParseBooleanValue(String text) {
        return !isBlank(text) && Boolean.parseBoolean(text.trim());
    }
}
