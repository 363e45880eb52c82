/*
 * Forwards brightness, contrast and colour-matrix operations to a single ImageFilter owned by each
 * EditInterface. The adjust calls and createBitmapAppliedColorMatrix all reach that same filter
 * instance, and resetColorMatrix is also passed straight to it.
 */
package com.quariro.mobile.recogdemolib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import recog.engine.core.filter.ImageFilter;

public class EditInterface {

    /**
     * Created with the object and never replaced, so all calls on one EditInterface share it,
     * while separate EditInterface objects each get their own filter.
     */
    private ImageFilter mFilter = new ImageFilter();

    /************************************************************/
    /* Image Adjust Functions
    /************************************************************/

    public void adjustBrightness(Drawable drawable, int brightness) {

		mFilter.adjustBrightness(drawable, brightness);

	}

	public void adjustContrast(Drawable drawable, float contrast) {

        mFilter.adjustContrast(drawable, contrast);
	}

    public Bitmap createBitmapAppliedColorMatrix(Bitmap originBitmap) {
        return mFilter.createBitmapAppliedColorMatrix(originBitmap);
    }

    public void resetColorMatrix() {
        mFilter.resetColorMatrix();
    }



}
