/*
 * Wraps another drawable and shows only a fraction of it, set by setProgress, growing from the
 * edge chosen by setDirection. draw clips the canvas to that strip of the bounds and then draws
 * the wrapped drawable at the same bounds; state, alpha and color filter are passed on to it.
 */
package com.cyvera.corelib.control.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.norsania.mi.ocr.ArrowDirection;

public class RevealDrawable extends Drawable {
	private final Drawable drawable;
	private float progress = 0f;
	private ArrowDirection _direction = ArrowDirection.LEFT;

	public RevealDrawable(Drawable arg) {
		drawable = arg;
	}

	@Override
	public void draw(Canvas canvas) {
		// Progress is a fraction of the bounds and is not clamped: with a width of 200 and
		// progress 0.25, cut_x is 50, so the left case shows the leftmost 50 pixels; 0 shows
		// nothing and 1 shows everything.
		int cut_x = (int) (getBounds().width() * progress);
		int cut_y = (int) (getBounds().height() * progress);

		canvas.save();

		switch (_direction) {
		case TOP:
			// Clip rectangles are placed relative to the bounds' left and top, so bounds need not
			// sit at the origin.
			canvas.clipRect(getBounds().left, getBounds().top, getBounds().right,
					getBounds().top + cut_y);
			break;
		case BOTTOM:
			canvas.clipRect(getBounds().left, getBounds().bottom - cut_y,
					getBounds().right, getBounds().bottom);
			break;
		// LEFT, and any direction without its own case, reveals from the left edge.
		default:
			canvas.clipRect(getBounds().left, getBounds().top, getBounds().left + cut_x,
					getBounds().bottom);
			break;
		case RIGHT:
			canvas.clipRect(getBounds().right - cut_x, getBounds().top, getBounds().right,
					getBounds().bottom);
			break;
		}
		if (drawable != null) {
			drawable.setBounds(getBounds());
			drawable.draw(canvas);
		}

		canvas.restore();
	}

	public void setProgress(float fProgress) {
		progress = fProgress;
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		if (drawable != null) {
			int opacity = drawable.getOpacity();
			// A partly revealed opaque image leaves some area uncovered, so it is reported as
			// translucent.
			if (progress < 1f && opacity == PixelFormat.OPAQUE)
				return PixelFormat.TRANSLUCENT;
			return opacity;
		}

		// 0 is PixelFormat.UNKNOWN, returned when there is nothing to draw.
		return 0;
	}

	@Override
	public boolean isStateful() {
		if (drawable != null)
			return drawable.isStateful();

		return false;
	}

	@Override
	protected boolean onStateChange(int[] state) {
		if (drawable != null)
			return drawable.setState(state);

		return false;

	}

	@Override
	public void setAlpha(int alpha) {
		if (drawable != null)
			drawable.setAlpha(alpha);

	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (drawable != null)
			drawable.setColorFilter(cf);
	}

	public void setDirection(ArrowDirection direction) {
		_direction = direction;
		invalidateSelf();
	}
}
