/*
 * Wraps the stroke Paint and an optional fill Paint for drawing a path, scaling widths and dash
 * lengths by the display density. The dash effect reaches the Paint only when
 * setLineStyle(TYPE_DASH) runs, so setDashPathEffect alone changes nothing drawn.
 */
package com.nhn.android.maps.overlay;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.util.DisplayMetrics;

public class NMapPathLineStyle {

	public static final int DATA_TYPE_POLYGON = 1;
	public static final int DATA_TYPE_POLYLINE = 0;
	public static final int TYPE_DASH = 2;
	public static final int TYPE_SOLID = 1;

	private static final float[] dashIntervals = {
			6.67f, 3.33f
	};

	private DashPathEffect dashPathEffect;

	final private float density;

	final private Paint linePaint;

	private Paint fillPaint = null;

	private float lineWidth;

	private int dataType;

	/**
	 * Only TYPE_SOLID and TYPE_DASH pass; NMapPathSegment throws for any other type.
	 */
	public static boolean isValidLineType(int lineType) {
		switch (lineType) {
			case TYPE_SOLID:
			case TYPE_DASH:
				return true;
		}
		return false;
	}


	public NMapPathLineStyle(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("NMapPathLineStyle cannot be created without instances of context.");
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.density = dm.density;

		this.linePaint = new Paint();
		this.linePaint.setAntiAlias(true);
		this.linePaint.setStyle(Style.STROKE);
		this.linePaint.setStrokeJoin(Join.ROUND);

		// Stored in pixels: 6.0 at a density of 2.0 gives a 12-pixel stroke.
		setLineWidth(6.0f);

		setLineColor(-15759107, 204);
		// Intervals are scaled by density, with phase 1. Until setLineStyle is called, the Paint
		// has no path effect.
		this.dashPathEffect =
			new DashPathEffect(new float[] {
					dashIntervals[0] * this.density, dashIntervals[1] * this.density
				}, 1);
		this.dataType = DATA_TYPE_POLYLINE;
	}

	/**
	 * 채우기 영역의 Paint를 리턴한다.
	 */
	public Paint getFillPaint() {
		// Null until setFillColor first runs.
		return fillPaint;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public Paint getPaint() {
		return linePaint;
	}

	public int getPataDataType() {
		return dataType;
	}

	public void setDashPathEffect(DashPathEffect effect) {
		this.dashPathEffect = effect;
	}

	/**
	 * 채우기 영역의 색상을 변경한다.
	 */
	public void setFillColor(int color, int alpha) {
		if (this.fillPaint == null) {
			this.fillPaint = new Paint();
			this.fillPaint.setStyle(Style.FILL);
		}

		this.fillPaint.setColor(color);
		this.fillPaint.setAlpha(alpha);
	}

	/**
	 * Path 의 색상을 변경한다.
	 */
	public void setLineColor(int color, int alpha) {
		// setAlpha must follow setColor, because setColor also replaces the alpha with the color's
		// own alpha byte.
		this.linePaint.setColor(color);
		this.linePaint.setAlpha(alpha);
	}

	public void setLineStyle(int type) {
		switch (type) {
			case TYPE_DASH: {
				// With no dash effect, dashed lines fall back to the solid look with round caps.
				if (this.dashPathEffect != null) {
					this.linePaint.setPathEffect(this.dashPathEffect);
					this.linePaint.setStrokeCap(Cap.BUTT);
				} else {
					this.linePaint.setPathEffect(null);
					this.linePaint.setStrokeCap(Cap.ROUND);
				}

				break;
			}
			default:
				this.linePaint.setPathEffect(null);
				this.linePaint.setStrokeCap(Cap.ROUND);
		}
	}

	/**
	 * Path 의 너비를 변경한다.
	 */
	public void setLineWidth(float width) {
		this.lineWidth = this.density * width;

		this.linePaint.setStrokeWidth(this.lineWidth);
	}

	public void setPataDataType(int type) {
		this.dataType = type;
	}
}
