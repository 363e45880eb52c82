package e.d.a.e;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for the recognition engine's image helper (of the vendor's native recognition SDK,
 * which is not here).
 */
public class ImageUtils {

    public static void log(String level, String msg) {
        c_2.log(level, msg);
    }

    public static Bitmap addMasking(Bitmap bitmap, Rect area, int color) {
        return c_2.addMasking(bitmap, area, color);
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        return c_2.bitmapToByteArray(bitmap);
    }

    /** A one-pixel white bitmap, the placeholder of an image that must not be given out. */
    public static Bitmap createDummyBitmap() {
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        b.setPixel(0, 0, Color.WHITE);
        return b;
    }

    public static void clearByteArray(byte[] data) {
        CommonUtil.clearByteArray(data);
    }

    /** Drops the view's image, recycling the bitmap it showed. */
    public static void cleanImageView(ImageView view) {
        Drawable d = view.getDrawable();
        view.setImageDrawable(null);
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
            ((BitmapDrawable) d).getBitmap().recycle();
    }
}
