package com.tms.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with its own radius at each corner
 * (the push dialog's image, rounded at the top only).
 */
public class RoundedImageView extends ImageView {

	/** Radii in px, two values (x, y) per corner: top-left, top-right, bottom-right, bottom-left. */
	private final float[] radii = new float[8];
	private final Path clipPath = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Sets the radius of each corner, given in dp. */
	public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		float[] corners = { topLeft, topRight, bottomRight, bottomLeft };
		for (int i = 0; i < corners.length; i++) {
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, corners[i],
					getResources().getDisplayMetrics());
			radii[i * 2] = px;
			radii[i * 2 + 1] = px;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = canvas.save();
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
