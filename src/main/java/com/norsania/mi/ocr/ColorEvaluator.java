package com.norsania.mi.ocr;

/**
 * Blends two ARGB colors, mixing RGB in linear light and alpha linearly.
 */
public class ColorEvaluator {
    private static float toLinear(float f) {
        return f <= 0.04045f ? f / 12.92f : (float) Math.pow((f + 0.055f) / 1.055f, (double) 2.4f);
    }

    private static float toSrgb(float f) {
        return f <= 0.0031308f ? f * 12.92f : (float) (Math.pow((double) f, 0.4166666567325592d) * 1.0549999475479126d - 0.054999999701976776d);
    }

    /**
     * f is the fraction from i to i2: 0 or less returns i, 1 or more returns i2. At 0.5, black to
     * white gives 188 per channel, not 128, because mixing is linear.
     */
    public static int evaluate(float f, int i, int i2) {
        if (i == i2 || f <= 0.0f) {
            return i;
        }
        if (f >= 1.0f) {
            return i2;
        }
        float f2 = ((float) ((i >> 24) & 255)) / 255.0f;
        float linear = toLinear(((float) ((i >> 16) & 255)) / 255.0f);
        float linear2 = toLinear(((float) ((i >> 8) & 255)) / 255.0f);
        float linear3 = toLinear(((float) (i & 255)) / 255.0f);
        float linear4 = toLinear(((float) ((i2 >> 16) & 255)) / 255.0f);
        float linear5 = toLinear(((float) ((i2 >> 8) & 255)) / 255.0f);
        float linear6 = toLinear(((float) (i2 & 255)) / 255.0f);
        float srgb = toSrgb(linear + ((linear4 - linear) * f)) * 255.0f;
        float srgb2 = toSrgb(linear2 + ((linear5 - linear2) * f)) * 255.0f;
        float srgb3 = toSrgb(linear3 + ((linear6 - linear3) * f)) * 255.0f;
        float f3 = f2 + (f * ((((float) ((i2 >> 24) & 255)) / 255.0f) - f2));
        int round = Math.round(srgb);
        // Alpha goes into the top byte; a rounded alpha of 128 or more makes the int negative.
        return (Math.round(f3 * 255.0f) << 24) | (round << 16) | (Math.round(srgb2) << 8) | Math.round(srgb3);
    }
}
