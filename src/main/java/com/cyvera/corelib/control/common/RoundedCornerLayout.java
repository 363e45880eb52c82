/*
 * A FrameLayout that clips its drawing to a rounded rectangle, using either one scaled default
 * radius or per-corner radii taken from a ShapeItem.
 */
package com.cyvera.corelib.control.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norsania.mi.ocr.AppUtil2;

public class RoundedCornerLayout extends FrameLayout {
	
	private float _cornerRadius;
	private final static float CORNER_RADIUS = 16.0f;
	
	private ShapeItem _shapeInfo;
	private float[] _radii = null;
	private boolean _isRoundEnable = true;

	public RoundedCornerLayout(Context context) {
		super(context);
		init(context, null, 0);
	}

	public RoundedCornerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context, attrs, defStyle);
	}

	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		_cornerRadius = AppUtil2.calcFloatResize(CORNER_RADIUS, 0);

		// ViewGroups skip onDraw by default; without this call the rounded clip would never be
		// applied.
		setWillNotDraw(false);
    }
	
	
	@Override
    protected void onDraw(Canvas canvas) {
		if( _isRoundEnable ) {
			Path path = new Path();

			if (_radii == null) {
				// The rounded shape follows the canvas's current clip bounds rather than the
				// view's size.
				RectF rectF = new RectF(canvas.getClipBounds());
				path.addRoundRect(rectF, _cornerRadius, _cornerRadius, Path.Direction.CW);
			} else {
				RectF rectF = new RectF(canvas.getClipBounds());
				// Path.addRoundRect expects eight values here, an x and a y radius for each
				// corner.
				path.addRoundRect(rectF, _radii, Path.Direction.CW);
			}

			canvas.clipPath(path);
		}

		super.onDraw(canvas);
	};
	
	public void setRoundEnable( boolean isEnable ){
		_isRoundEnable = isEnable;
	}
	public void setShapeInfo( ShapeItem oShapeInfo ) {
		_shapeInfo = oShapeInfo;
		// A null shape keeps the previous radii and round setting.
		if( _shapeInfo != null ) {
			_radii = _shapeInfo.getRadii();
			_isRoundEnable = true;
		}
	}
}
