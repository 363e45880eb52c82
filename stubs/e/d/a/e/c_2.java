package e.d.a.e;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the recognition engine's image helper (an obfuscated class of the vendor's native
 * recognition SDK, which is not here): logging, masking and face crops on ARGB_8888 pixel buffers
 * (4 bytes a pixel, rows of the given width) and bitmaps.
 */
public class c_2 {
    private static final String TAG = "RecogEngine";

    public static void log(String level, String msg) {
        Log.println("e".equals(level) ? Log.ERROR : "w".equals(level) ? Log.WARN : "i".equals(level) ? Log.INFO
                : "d".equals(level) ? Log.DEBUG : Log.VERBOSE, TAG, String.valueOf(msg));
    }

    /** The bitmap with the area painted over in the colour (a mutable copy when it is immutable). */
    public static Bitmap addMasking(Bitmap bitmap, Rect area, int color) {
        if (bitmap == null || area == null)
            return bitmap;
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint p = new Paint();
        p.setColor(color);
        new Canvas(out).drawRect(area, p);
        return out;
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The pixels of the area, cut from a buffer whose rows are width pixels long. */
    public static byte[] getFaceImageByte(byte[] buffer, Rect area, int width) {
        if (buffer == null || area == null || width <= 0)
            return null;
        int rows = buffer.length / (width * 4);
        Rect r = new Rect(Math.max(0, area.left), Math.max(0, area.top), Math.min(width, area.right), Math.min(rows, area.bottom));
        if (r.width() <= 0 || r.height() <= 0)
            return null;
        byte[] out = new byte[r.width() * r.height() * 4];
        for (int y = 0; y < r.height(); y++)
            System.arraycopy(buffer, ((r.top + y) * width + r.left) * 4, out, y * r.width() * 4, r.width() * 4);
        return out;
    }

    /** The buffer with the pixels of the area blacked out (opaque black), in place. */
    public static byte[] getMaskingImageByte(byte[] buffer, Rect area, int width) {
        if (buffer == null || area == null || width <= 0)
            return buffer;
        int rows = buffer.length / (width * 4);
        for (int y = Math.max(0, area.top); y < Math.min(rows, area.bottom); y++)
            for (int x = Math.max(0, area.left); x < Math.min(width, area.right); x++) {
                int i = (y * width + x) * 4;
                buffer[i] = buffer[i + 1] = buffer[i + 2] = 0;
                buffer[i + 3] = (byte) 0xFF;
            }
        return buffer;
    }
}
