package com.cyvera.corelib.control.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.norsania.mi.ocr.ArrowDirection;

/**
 * Wraps a drawable and shows only the fraction given by progress, revealed from the chosen edge.
 */
public class RevealDrawable extends Drawable {
	private final Drawable drawable;
	private float progress = 0f;
	private ArrowDirection _direction = ArrowDirection.LEFT;

	public RevealDrawable(Drawable arg) {
		drawable = arg;
	}

	@Override
	public void draw(Canvas canvas) {
		// Progress is expected in 0 to 1; 0.25 on a 200 px width reveals 50 px.
		int cut_x = (int) (getBounds().width() * progress);
		int cut_y = (int) (getBounds().height() * progress);

		canvas.save();

		switch (_direction) {
		case TOP:
			// Clip rectangles start at 0 rather than the bounds' left and top, so they assume
			// bounds placed at the origin.
			canvas.clipRect(0, 0, getBounds().width(), cut_y);
			break;
		case BOTTOM:
			canvas.clipRect(0, getBounds().height() - cut_y,
					getBounds().width(), getBounds().height());
			break;
		// Any direction other than TOP, BOTTOM or RIGHT, including LEFT, reveals from the left
		// edge.
		default:
			canvas.clipRect(0, 0, cut_x, getBounds().height());
			break;
		case RIGHT:
			canvas.clipRect(getBounds().width() - cut_x, 0, getBounds().width(),
					getBounds().height());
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
		if (drawable != null)
			return drawable.getOpacity();

		// Without a wrapped drawable the opacity reported is 0.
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
