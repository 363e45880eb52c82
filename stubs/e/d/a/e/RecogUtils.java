package e.d.a.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the recognition engine's helper class (of the vendor's native recognition SDK, which
 * is not here): logging, the engine's data files, image bytes and the mapping of a screen guide
 * onto the picture.
 */
public class RecogUtils {

    public static void log(String level, String msg) {
        c_2.log(level, msg);
    }

    /** The engine's character-model data file. */
    public static String getCrmFileName(Context context) {
        return "IZMobileReader.crm";
    }

    /**
     * Copies the engine data file of that name from the assets into the app's files (once, or
     * again when overwrite) and gives its path; null when the assets lack it.
     */
    public static String saveDataFile(Context context, String name, boolean overwrite) {
        if (name == null)
            return null;
        File f = new File(context.getFilesDir(), name);
        if (f.exists() && !overwrite)
            return f.getAbsolutePath();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return f.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveFile(Context context, byte[] data, String folder, String name) {
        File dir = folder != null ? new File(folder) : context.getFilesDir();
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        return c_2.bitmapToByteArray(bitmap);
    }

    /** The bitmap's pixels as RGB bytes, three a pixel, row by row. */
    public static byte[] convertBitmapToRgb(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3];
        for (int i = 0; i < px.length; i++) {
            out[i * 3] = (byte) (px[i] >> 16);
            out[i * 3 + 1] = (byte) (px[i] >> 8);
            out[i * 3 + 2] = (byte) px[i];
        }
        return out;
    }

    public static Point[] copyPointArray(Point[] src) {
        Point[] out = new Point[src.length];
        for (int i = 0; i < src.length; i++)
            out[i] = new Point(src[i]);
        return out;
    }

    /**
     * The display's region of interest in picture pixels: the preview fills the display
     * (scaled alike on both axes), and the picture shows what the preview shows.
     */
    public static Rect convertDisplayROIToPictureROI(Point display, Point preview, Point picture, Rect roi) {
        if (roi == null || display.x <= 0 || display.y <= 0)
            return new Rect(0, 0, picture.x, picture.y);
        float sx = (float) picture.x / display.x, sy = (float) picture.y / display.y;
        Rect r = new Rect(Math.round(roi.left * sx), Math.round(roi.top * sy), Math.round(roi.right * sx), Math.round(roi.bottom * sy));
        if (!r.intersect(0, 0, picture.x, picture.y))
            r.set(0, 0, picture.x, picture.y);
        return r;
    }
}
