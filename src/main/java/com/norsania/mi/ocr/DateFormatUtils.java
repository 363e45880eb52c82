package com.norsania.mi.ocr;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;

import com.cyvera.corelib.parser.StyledParser;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the controls: styled text through StyledParser, login date and time text,
 * unicode escapes, and text that may wrap between any two characters.
 */
public final class DateFormatUtils {
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    private DateFormatUtils() {
    }

    /**
     * Parses the inline style blocks of the text, with the given face, size, colour, underline
     * and strike-through as the defaults; text that does not parse comes back plain.
     */
    public static SpannableStringBuilder getStyledAttributedString(String text, Typeface typeface, int fontSize, int color,
                                                         boolean underline, boolean cancelLine) {
        ConcurrentHashMap<String, Object> options = new ConcurrentHashMap<>();
        options.put("fontSize", fontSize);
        options.put("textColor", color);
        if (typeface != null) {
            options.put("textStyle", typeface);
        }
        options.put("textUnderline", underline);
        options.put("cancelline", cancelLine);

        StyledParser parser = new StyledParser();
        parser.initWithOptions(options);
        SpannableStringBuilder styled = parser.getAttributedString(text == null ? "" : text);
        return styled != null ? styled : new SpannableStringBuilder(text == null ? "" : text);
    }

    /** Turns "\\uAC00" style escapes into their characters. */
    public static String unicodeToString(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = UNICODE_ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /** "yyyyMMdd" as "yyyy.MM.dd"; other text is returned as it is. */
    public static String getDateText(String date) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
    }

    /** "HHmmss" as "HH:mm:ss" and "HHmm" as "HH:mm"; other text is returned as it is. */
    public static String getTimeText(String time) {
        if (time == null || (time.length() != 6 && time.length() != 4)) {
            return time;
        }
        String text = time.substring(0, 2) + ":" + time.substring(2, 4);
        return time.length() == 6 ? text + ":" + time.substring(4, 6) : text;
    }

    /** Puts a zero-width space between the characters so a line may break after any of them. */
    public static String getMultilineTextWithCharBreak(String text) {
        if (text == null || text.length() < 2) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                sb.append('\u200B');
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }
}
