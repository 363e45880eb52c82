package com.norsania.mi.ocr;

import androidx.core.graphics.ColorUtils;

/**
 * Luminance and contrast of colours, by the WCAG definitions that androidx ColorUtils follows.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static double calculateLuminance(int color) {
        return ColorUtils.calculateLuminance(color);
    }

    /** The contrast ratio of two opaque colours, from 1 (equal) to 21 (black and white). */
    public static double contrastRatio(int color1, int color2) {
        double luminance1 = ColorUtils.calculateLuminance(color1) + 0.05;
        double luminance2 = ColorUtils.calculateLuminance(color2) + 0.05;
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }
}
