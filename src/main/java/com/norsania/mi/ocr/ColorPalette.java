package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Colours taken from a notification image: the primary colour is the image's most frequent
 * colour, the secondary colour the most frequent one that differs clearly from it (or black or
 * white, whichever stands out on the primary colour), and the background colour the primary
 * colour shaded a little towards black or white. Without an image all three are white.
 */
public class ColorPalette {
    private static final int SAMPLE_SIZE = 32;
    private static final int MIN_DISTANCE = 96;

    private int primaryColor = Color.WHITE;
    private int secondaryColor = Color.WHITE;
    private int backgroundColor = Color.WHITE;

    public ColorPalette(Context context, Bitmap image) {
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            return;
        }
        Bitmap sample = Bitmap.createScaledBitmap(image, SAMPLE_SIZE, SAMPLE_SIZE, true);
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = 0; y < sample.getHeight(); y++) {
            for (int x = 0; x < sample.getWidth(); x++) {
                int pixel = sample.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                // Five bits a channel, so that near colours count together.
                int key = pixel & 0xF8F8F8;
                Integer count = counts.get(key);
                counts.put(key, count == null ? 1 : count + 1);
            }
        }
        if (sample != image) {
            sample.recycle();
        }
        if (counts.isEmpty()) {
            return;
        }
        int primary = 0;
        int best = -1;
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            if (e.getValue() > best) {
                best = e.getValue();
                primary = e.getKey();
            }
        }
        primaryColor = 0xFF000000 | primary;

        boolean light = luminance(primaryColor) > 0.5;
        int secondary = light ? Color.BLACK : Color.WHITE;
        best = -1;
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            int color = 0xFF000000 | e.getKey();
            if (distance(color, primaryColor) >= MIN_DISTANCE && e.getValue() > best) {
                best = e.getValue();
                secondary = color;
            }
        }
        secondaryColor = secondary;
        backgroundColor = blend(primaryColor, light ? Color.BLACK : Color.WHITE, 0.15f);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    private static double luminance(int color) {
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
    }

    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static int blend(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        return Color.rgb((int) (Color.red(from) * inverse + Color.red(to) * ratio),
                (int) (Color.green(from) * inverse + Color.green(to) * ratio),
                (int) (Color.blue(from) * inverse + Color.blue(to) * ratio));
    }
}
