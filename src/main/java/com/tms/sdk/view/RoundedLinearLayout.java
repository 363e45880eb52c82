package com.tms.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * LinearLayout whose background and children are clipped to a rectangle with rounded corners
 * (the push dialog's body).
 */
public class RoundedLinearLayout extends LinearLayout {

	private float cornerRadius = 0F;
	private final Path clipPath = new Path();

	public RoundedLinearLayout(Context context) {
		super(context);
	}

	public RoundedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Sets the radius of every corner, given in dp. */
	public void setCornerRadius(Context context, float radius) {
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
				context.getResources().getDisplayMetrics());
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		if (cornerRadius <= 0F) {
			super.draw(canvas);
			return;
		}
		int count = canvas.save();
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius,
				Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(count);
	}
}
