package lib.support.core.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Bitmap helpers of the OCR module's paper images. */
public class BitmapUtil {

    /** The bitmap turned by the given degrees (negative turns left) as a new bitmap. */
    public static Bitmap getRotatedBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0)
            return bitmap;
        Matrix m = new Matrix();
        m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
