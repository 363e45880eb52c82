package e.d.a.e;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the recognition engine's image writer (an obfuscated class of the vendor's native
 * recognition SDK, which is not here): a bitmap as a 24-bit BMP file.
 */
public class a_2 {

    public static byte[] save(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight(), row = (w * 3 + 3) & ~3, size = 54 + row * h;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        out.write('B');
        out.write('M');
        le(out, size, 4);
        le(out, 0, 4);
        le(out, 54, 4);
        le(out, 40, 4);
        le(out, w, 4);
        le(out, h, 4);
        le(out, 1, 2);
        le(out, 24, 2);
        le(out, 0, 4);
        le(out, row * h, 4);
        le(out, 2835, 4);
        le(out, 2835, 4);
        le(out, 0, 4);
        le(out, 0, 4);
        int[] line = new int[w];
        for (int y = h - 1; y >= 0; y--) {
            bitmap.getPixels(line, 0, w, 0, y, w, 1);
            for (int c : line) {
                out.write(c & 0xFF);
                out.write((c >> 8) & 0xFF);
                out.write((c >> 16) & 0xFF);
            }
            for (int p = w * 3; p < row; p++)
                out.write(0);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int n) {
        for (int i = 0; i < n; i++)
            out.write((v >> (8 * i)) & 0xFF);
    }
}
