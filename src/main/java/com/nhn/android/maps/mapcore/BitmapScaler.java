/*
 * Resizes decoded tile bitmaps by a shared scale factor before they are stored, optionally drawing
 * from a sub-rectangle set by a point. Subclasses decide whether the factor is relative to a
 * 256-pixel tile, and they receive tile-change notifications.
 */
package com.nhn.android.maps.mapcore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nhn.android.maps.maplib.NGPoint;

public abstract class BitmapScaler {

	private float scale = 1.0f;

    private final RectF targetRect = new RectF();

    public Bitmap scaleBitmap(Bitmap source, NGPoint imageDim, Bitmap.Config config) {
		if (source == null) {
            return source;
        }
		
		float factor = getScale();
		// With world scale the factor is divided by the source width over 256: scale 1.0 and a
		// 512-pixel source give 0.5, so the output is 256x256.
		if (usesWorldScale()) {
            factor /= source.getWidth() * 1.0f / 256.0f;
		}
		if (com.nhn.android.maps.maplib.MathUtil.isEqual(factor, 1.0f) && 
		        (imageDim == null || imageDim.px <= -1 || imageDim.py <= -1)) {
            return source;
		}
		
		int width = (int)(source.getWidth() * factor);
		int height = (int)(source.getHeight() * factor);
		Bitmap.Config imgConfig = source.getConfig();
		// Bitmap.getConfig() can return null, so the caller's config is used as the fallback.
		Bitmap scaled = Bitmap.createBitmap(width, height, imgConfig != null ? imgConfig : config);
		Canvas canvas = new Canvas(scaled);
		
		Rect src;
		if (imageDim != null && imageDim.px > -1 && imageDim.py > -1) {
		    src = new Rect();
		    src.top = source.getHeight() / 2 - imageDim.py;
		    src.left = imageDim.px;
		    src.bottom = source.getHeight() / 2 + src.top;
		    src.right = source.getWidth() / 2 + src.left;
		}
		else {
		    src = null;
		}
		targetRect.set(0, 0, width, height);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		canvas.drawBitmap(source, src, targetRect, paint);
		
		return scaled;
    }
	
	/**
	 * Synchronized with setScale, so a value written on one thread is seen on another.
	 */
	public synchronized float getScale() {
	    return scale;
	}

    public synchronized void setScale(float value) {
        scale = value;
    }
    
    public abstract void onTileChanged(MapConfig config);

    public abstract boolean usesWorldScale();
}
