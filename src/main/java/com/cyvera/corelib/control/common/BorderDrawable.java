/*
 * Paints a rectangle with a separately sized and coloured border on each of its four sides. Each
 * call to draw reads the current bounds. It fills the area left inside the four border widths with
 * the background colour, then paints each border with a positive width as a four-point shape.
 * Neighbouring shapes share a diagonal edge at each corner. The setters only store widths and
 * colours, which draw reads on its next call.
 */
package com.cyvera.corelib.control.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BorderDrawable extends Drawable
{
	private final String LOG_TAG = BorderDrawable.class.getSimpleName();

	/**
	 * Border widths are in the same units as the bounds, since draw adds them to or subtracts them
	 * from the bounds edges directly; colours are packed ARGB ints passed straight to
	 * Paint.setColor.
	 */
	private int mLeftBorderWidth;
	private int backgroundColor;
	private int mRightBorderWidth;

	private int mLeftBorderColor;
	private int mRightBorderColor;

	private int mTopBorderWidth;
	private int mBottomBorderWidth;

	private int mTopBorderColor;
	private int mBottomBorderColor;

	private Paint paint;

	private Rect rect;
	private Rect tRect;

	private Path path;

	public BorderDrawable()
	{
		// Zero equals Color.TRANSPARENT, so a drawable built this way paints no background until
		// setBackgroundColor is called.
		this(0);
	}

	public BorderDrawable(int backgroundColor)
	{
		mLeftBorderWidth = 0;
		mRightBorderWidth = 0;
		mLeftBorderColor = 0;
		mRightBorderColor = 0;
		mTopBorderWidth = 0;
		mBottomBorderWidth = 0;
		mTopBorderColor = 0;
		mBottomBorderColor = 0;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		rect = new Rect();

		path = new Path();

		this.backgroundColor = backgroundColor;

		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// copyBounds returns a new Rect, so both fields are replaced on every draw; tRect is the
		// interior, e.g. bounds (0,0,100,50) with left 4 and top 2 give tRect (4,2,100,50).
		rect = copyBounds();
		tRect = copyBounds();
		tRect.left += mLeftBorderWidth;
		tRect.right -= mRightBorderWidth;
		tRect.top += mTopBorderWidth;
		tRect.bottom -= mBottomBorderWidth;

		setBounds(rect);
		canvas.save();

		// The background fills only the interior rect, so it never lies under the borders; a
		// transparent background skips the fill entirely.
		if (backgroundColor != Color.TRANSPARENT)
		{
			paint.reset();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(backgroundColor);

			canvas.drawRect(tRect, paint);
		}

		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		// Each border is a trapezoid so that adjacent borders meet on a diagonal at the corners.
		if (mLeftBorderWidth > 0)
		{
			paint.reset();
			paint.setColor(mLeftBorderColor);

			path.reset();
			// Outer edge runs the full height while the inner edge is shortened by the top and
			// bottom widths; with bounds (0,0,100,50), left 4, top 2 and bottom 0 the points are
			// (0,0), (4,2), (4,50), (0,50).
			path.moveTo(rect.left, rect.top);
			path.lineTo(rect.left + mLeftBorderWidth, rect.top + mTopBorderWidth);
			path.lineTo(rect.left + mLeftBorderWidth, rect.bottom - mBottomBorderWidth);
			path.lineTo(rect.left, rect.bottom);
			path.close();
			
			canvas.drawPath(path, paint);
		}

		if (mRightBorderWidth > 0)
		{
			paint.reset();
			paint.setColor(mRightBorderColor);

			path.reset();
			// Mirror of the left shape, with its inner edge at right minus the right width.
			path.moveTo(rect.right, rect.top);
			path.lineTo(rect.right - mRightBorderWidth, rect.top + mTopBorderWidth);
			path.lineTo(rect.right - mRightBorderWidth, rect.bottom - mBottomBorderWidth);
			path.lineTo(rect.right, rect.bottom);
			path.close();
			
			canvas.drawPath(path, paint);
		}

		if (mTopBorderWidth > 0)
		{
			paint.reset();
			paint.setColor(mTopBorderColor);

			path.reset();
			// Spans the full width at the outer edge and narrows to the inner corners, so it meets
			// the left and right shapes along the same diagonals they use.
			path.moveTo(rect.left, rect.top);
			path.lineTo(rect.left + mLeftBorderWidth, rect.top + mTopBorderWidth);
			path.lineTo(rect.right - mRightBorderWidth, rect.top + mTopBorderWidth);
			path.lineTo(rect.right, rect.top);
			path.close();
			
			canvas.drawPath(path, paint);
		}

		if (mBottomBorderWidth > 0)
		{
			paint.reset();
			paint.setColor(mBottomBorderColor);

			path.reset();
			// Same as the top shape, measured up from the bottom edge.
			path.moveTo(rect.left, rect.bottom);
			path.lineTo(rect.left + mLeftBorderWidth, rect.bottom - mBottomBorderWidth);
			path.lineTo(rect.right - mRightBorderWidth, rect.bottom - mBottomBorderWidth);
			path.lineTo(rect.right, rect.bottom);
			path.close();
			
			canvas.drawPath(path, paint);
		}
		
		canvas.restore();
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	public int getBottomBorderColor()
	{
		return mBottomBorderColor;
	}

	public int getBottomBorderWidth()
	{
		return mBottomBorderWidth;
	}

	public int getLeftBorderColor()
	{
		return mLeftBorderColor;
	}

	public int getLeftBorderWidth()
	{
		return mLeftBorderWidth;
	}

	@Override
	public int getOpacity()
	{
		// Always reported as TRANSLUCENT, because parts of the bounds may be left unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	public int getRightBorderColor()
	{
		return mRightBorderColor;
	}

	public int getRightBorderWidth()
	{
		return mRightBorderWidth;
	}

	public int getTopBorderColor()
	{
		return mTopBorderColor;
	}

	public int getTopBorderWidth()
	{
		return mTopBorderWidth;
	}



	@Override
	public void setAlpha(int alpha)
	{
	}

	/**
	 * Stores the colour only if it differs; a fully transparent value turns the background fill
	 * off in draw.
	 */
	public void setBackgroundColor(int backgroundColor)
	{
		if (this.backgroundColor != backgroundColor)
		{
			this.backgroundColor = backgroundColor;
		}
	}

	/**
	 * Sets width and colour together; a width of zero or less makes draw skip this side's shape,
	 * though a negative width still enlarges the interior rect outward.
	 */
	public void setBottomBorder(int width, int color)
	{
		if (mBottomBorderWidth != width || mBottomBorderColor != color)
		{
			mBottomBorderWidth = width;
			mBottomBorderColor = color;
		}
	}
	
	/**
	 * Changes only the colour, leaving the width as it was.
	 */
	public void setBottomBorderColor(int color)
	{
		if (mBottomBorderColor != color)
		{
			mBottomBorderColor = color;
		}
	}

	public void setBottomBorderWidth(int width)
	{
		if (mBottomBorderWidth != width)
		{
			mBottomBorderWidth = width;
		}
	}

	@Override
	public void setColorFilter(ColorFilter filter)
	{
	}

	/**
	 * Same rules as setBottomBorder, applied to the left side and its share of the interior inset.
	 */
	public void setLeftBorder(int width, int color)
	{
		if (mLeftBorderWidth != width || mLeftBorderColor != color)
		{
			mLeftBorderWidth = width;
			mLeftBorderColor = color;
		}
	}

	public void setLeftBorderColor(int color)
	{
		if (mLeftBorderColor != color)
		{
			mLeftBorderColor = color;
		}
	}

	public void setLeftBorderWidth(int width)
	{
		if (mLeftBorderWidth != width)
		{
			mLeftBorderWidth = width;
		}
	}

	public void setRightBorder(int width, int color)
	{
		if (mRightBorderWidth != width || mRightBorderColor != color)
		{
			mRightBorderWidth = width;
			mRightBorderColor = color;
		}
	}

	public void setRightBorderColor(int color)
	{
		if (mRightBorderColor != color)
		{
			mRightBorderColor = color;
		}
	}

	public void setRightBorderWidth(int width)
	{
		if (mRightBorderWidth != width)
		{
			mRightBorderWidth = width;
		}
	}

	/**
	 * The top width also shortens the left and right shapes at their top corners, so changing it
	 * moves three shapes at once.
	 */
	public void setTopBorder(int width, int color)
	{
		if (mTopBorderWidth != width || mTopBorderColor != color)
		{
			mTopBorderWidth = width;
			mTopBorderColor = color;
		}
	}

	public void setTopBorderColor(int color)
	{
		if (mTopBorderColor != color)
		{
			mTopBorderColor = color;
		}
	}

	public void setTopBorderWidth(int width)
	{
		if (mTopBorderWidth != width)
		{
			mTopBorderWidth = width;
		}
	}
}
