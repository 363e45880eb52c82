/*
 * Defines a single callback that turns a BitmapRequest into a Bitmap.
 */
package com.norsania.mi.ocr;

import android.graphics.Bitmap;

public interface BitmapFetcher {
    Bitmap fetchBitmap(BitmapRequest requestCreator);
}
