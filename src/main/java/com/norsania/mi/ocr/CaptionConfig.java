/*
 * Holds caption display settings with defaults and turns string inputs into typed values through
 * its setters. Each string setter ignores null, keeping the current value, while some malformed
 * values fall back to a fixed default instead.
 */
package com.norsania.mi.ocr;

import android.graphics.Color;
import android.graphics.Typeface;

public class CaptionConfig {

    private String headerTitle = null;

    private float transparency = 0.7f;

    /**
     * Stays zero until setAutoScrollTime, which stores any int without checks.
     */
    private int autoScrollTime = 0;

    private float fontSize = 22.0f;

    private Typeface fontType = Typeface.DEFAULT;

    private int fontColor = Color.WHITE;

    public int getAutoScrollTime() {
        return autoScrollTime;
    }

    public int getFontColor() {
        return fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public Typeface getFontType() {
        return fontType;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setAutoScrollTime(int autoScrollTime) {
        this.autoScrollTime = autoScrollTime;
    }

    /**
     * Only six-character strings are used; anything else, such as "FFFFF", leaves the colour
     * unchanged. The value gets a decoded prefix before Color.parseColor, and a parse failure
     * resets the colour to white rather than keeping the old one.
     */
    public void setFontColor(String fontColor) {
        if (null == fontColor || 6 != fontColor.length()) {
            return;
        }

        String srcColor = StringTable.StringDecoder.decode("") + fontColor;
        int color;
        try {
            color = Color.parseColor(srcColor);
        } catch (IllegalArgumentException e) {
            this.fontColor = Color.WHITE;
            return;
        }

        this.fontColor = color;
    }

    public void setFontSize(String fontSize) {
        if (null == fontSize) {
            return;
        }

        // Two decoded keywords, compared without case, give 20 and 24; any other non-null string
        // sets 22.
        if (fontSize.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            this.fontSize = 20.0f;
        } else if (fontSize.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            this.fontSize = 24.0f;
        } else {
            this.fontSize = 22.0f;
        }
    }

    public void setFontType(String fontType) {
        if (null == fontType) {
            return;
        }

        if (fontType.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            this.fontType = Typeface.DEFAULT_BOLD;
        } else {
            this.fontType = Typeface.DEFAULT;
        }
    }

    public void setHeaderTitle(String headerTitle) {
        if (null == headerTitle || 0 == headerTitle.length()) {
            return;
        }

        this.headerTitle = headerTitle;
    }

    public void setTransparency(String transparency) {
        if (null == transparency || 0 == transparency.length()) {
            return;
        }

        float value = 0.7f;

        try {
            value = Float.parseFloat(transparency);
            // Input is read on a zero-to-ten scale: "7" gives 0.7f and "10" gives 1.0f;
            // unparseable text gives 0.7f.
            value = value * 0.1f;
        } catch (NumberFormatException e) {
            value = 0.7f;
        }

        this.transparency = value;
    }
}
