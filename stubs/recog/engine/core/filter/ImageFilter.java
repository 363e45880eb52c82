package recog.engine.core.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the recognition engine's image filter (of the vendor's recognition SDK, which is not
 * here): brightness and contrast as one colour matrix, shown on a drawable and applied to bitmaps.
 */
public class ImageFilter {
    private float mBrightness = 0, mContrast = 1;

    public void adjustBrightness(Drawable drawable, int brightness) {
        mBrightness = brightness;
        apply(drawable);
    }

    public void adjustContrast(Drawable drawable, float contrast) {
        mContrast = contrast;
        apply(drawable);
    }

    public void resetColorMatrix() {
        mBrightness = 0;
        mContrast = 1;
    }

    public Bitmap createBitmapAppliedColorMatrix(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(matrix()));
        new Canvas(out).drawBitmap(src, 0, 0, p);
        return out;
    }

    private ColorMatrix matrix() {
        float c = mContrast, t = (1 - c) * 128 + mBrightness;
        return new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
    }

    private void apply(Drawable drawable) {
        if (drawable != null)
            drawable.setColorFilter(new ColorMatrixColorFilter(matrix()));
    }
}
