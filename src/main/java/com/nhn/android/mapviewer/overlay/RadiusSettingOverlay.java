package com.nhn.android.mapviewer.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;

/**
 * A circle around a centre point whose radius the user sets by dragging from the centre; the
 * radius is kept in meters, so it keeps its ground size when the map zooms.
 */
public class RadiusSettingOverlay extends NMapOverlay {
	private final NGeoPoint centerPoint;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Point centerPixels = new Point();
	private float radiusMeters = 0f;

	public RadiusSettingOverlay(NMapView mapView, NGeoPoint centerPoint) {
		this.centerPoint = centerPoint;
		paint.setColor(Color.argb(0x40, 0x00, 0x66, 0xff));
	}

	@Override
	public void draw(Canvas canvas, NMapView mapView, boolean shadow) {
		if (shadow || radiusMeters <= 0f) {
			return;
		}
		mapView.getMapProjection().toPixels(centerPoint, centerPixels);
		float radius = mapView.getMapProjection().metersToPixels(centerPoint, radiusMeters);
		canvas.drawCircle(centerPixels.x, centerPixels.y, radius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, NMapView mapView) {
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			return false;
		}
		mapView.getMapProjection().toPixels(centerPoint, centerPixels);
		float pixels = (float) Math.hypot(event.getX() - centerPixels.x, event.getY() - centerPixels.y);
		float metersPerPixel = 1f / mapView.getMapProjection().metersToPixels(centerPoint, 1f);
		radiusMeters = pixels * metersPerPixel;
		mapView.postInvalidate();
		return true;
	}

}
