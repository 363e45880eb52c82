/*
 * Blends two ARGB colors by a fraction, mixing red, green and blue in linear light and alpha
 * directly.
 */
package com.norsania.mi.ocr;

public class ColorEvaluator {
    private static float toLinear(float value) {
        // Decodes an sRGB channel in 0..1 to linear light, using a straight segment up to 0.04045
        // and the 2.4 power curve above it.
        return value <= 0.04045f ? value / 12.92f : (float) Math.pow((value + 0.055f) / 1.055f, (double) 2.4f);
    }

    private static float toSrgb(float value) {
        // Inverse of toLinear; the exponent is 1/2.4 in float precision.
        return value <= 0.0031308f ? value * 12.92f : (float) (Math.pow((double) value, 0.4166666567325592d) * 1.0549999475479126d - 0.054999999701976776d);
    }

    /**
     * fraction runs from startColor to endColor: 0 or less returns startColor, 1 or more returns
     * endColor. At 0.5, black to white gives 188 per channel, not 128, because mixing is linear.
     */
    public static int evaluate(float fraction, int startColor, int endColor) {
        if (startColor == endColor || fraction <= 0.0f) {
            return startColor;
        }
        if (fraction >= 1.0f) {
            return endColor;
        }
        // Channels are read from the packed int: alpha from bits 24 to 31, red from 16 to 23,
        // green from 8 to 15, blue from 0 to 7.
        float startAlpha = ((float) ((startColor >> 24) & 255)) / 255.0f;
        float startRed = toLinear(((float) ((startColor >> 16) & 255)) / 255.0f);
        float startGreen = toLinear(((float) ((startColor >> 8) & 255)) / 255.0f);
        float startBlue = toLinear(((float) (startColor & 255)) / 255.0f);
        float endRed = toLinear(((float) ((endColor >> 16) & 255)) / 255.0f);
        float endGreen = toLinear(((float) ((endColor >> 8) & 255)) / 255.0f);
        float endBlue = toLinear(((float) (endColor & 255)) / 255.0f);
        float red = toSrgb(startRed + ((endRed - startRed) * fraction)) * 255.0f;
        float green = toSrgb(startGreen + ((endGreen - startGreen) * fraction)) * 255.0f;
        float blue = toSrgb(startBlue + ((endBlue - startBlue) * fraction)) * 255.0f;
        // Alpha skips the curve, so at 0.5 it is the plain midpoint.
        float alpha = startAlpha + (fraction * ((((float) ((endColor >> 24) & 255)) / 255.0f) - startAlpha));
        // A top alpha byte of 128 or more makes the packed int negative, as is usual for ARGB.
        return (Math.round(alpha * 255.0f) << 24) | (Math.round(red) << 16) | (Math.round(green) << 8) | Math.round(blue);
    }
}
