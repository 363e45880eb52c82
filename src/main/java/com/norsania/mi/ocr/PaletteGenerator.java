package com.norsania.mi.ocr;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Colour palette of a bitmap, standing in for the AndroidX Palette library: the dominant colour is
 * the average of the most populated colour bucket (5 bits a channel).
 */
public final class PaletteGenerator {

    public static final int version = 1;

    public interface PaletteAsyncListener {
        void onGenerated(PaletteGenerator palette);
    }

    private final Integer dominantColor;

    private PaletteGenerator(Integer dominantColor) {
        this.dominantColor = dominantColor;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public int getDominantColor(int defaultColor) {
        return dominantColor != null ? dominantColor : defaultColor;
    }

    public static final class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Computes the palette and hands it to the listener, on the calling thread. */
        public void generate(PaletteAsyncListener listener) {
            listener.onGenerated(generate());
        }

        public PaletteGenerator generate() {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<Integer, long[]> buckets = new HashMap<>();
            long[] best = null;
            for (int pixel : pixels) {
                if (Color.alpha(pixel) < 128) continue;
                int key = ((pixel >> 19) & 0x1f) << 10 | ((pixel >> 11) & 0x1f) << 5 | ((pixel >> 3) & 0x1f);
                long[] sum = buckets.get(key);
                if (sum == null) buckets.put(key, sum = new long[4]);
                sum[0]++;
                sum[1] += Color.red(pixel);
                sum[2] += Color.green(pixel);
                sum[3] += Color.blue(pixel);
                if (best == null || sum[0] > best[0]) best = sum;
            }
            if (best == null) return new PaletteGenerator(null);
            return new PaletteGenerator(Color.rgb((int) (best[1] / best[0]), (int) (best[2] / best[0]), (int) (best[3] / best[0])));
        }
    }
}
