package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Makes a drawable of a raw .9.png bitmap read from storage (its border not yet compiled).
 */
public final class NinePatchUtil {

    private NinePatchUtil() {
    }

    /** A nine-patch drawable of the bitmap inside its border; a bitmap that marks no stretch area is drawn as it is. */
    public static Drawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        NinePatchChunk chunk = NinePatchChunk.parse(bitmap);
        if (chunk == null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        return new NinePatchBitmap(content, chunk).getNinePatchDrawable(context.getResources(), srcName);
    }
}
