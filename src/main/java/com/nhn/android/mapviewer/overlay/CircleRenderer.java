package com.nhn.android.mapviewer.overlay;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.overlay.NMapCircleData;
import com.nhn.android.maps.overlay.NMapCircleData2;
import com.nhn.android.maps.overlay.NMapCircleStyle;

/**
 * Draws the circles of a circle data at their screen positions, with radii in meters turned into
 * pixels, each in its own style, else the data's, else the overlay's.
 */
class CircleRenderer {

	/** Whether the data's UTM-K bounds meet the area; both have their larger y in top. */
	static boolean isInBounds(NMapCircleData circleData, Rect bounds) {
		if (circleData.isHidden() || !circleData.isValidBounds()) {
			return false;
		}
		return PathLineRenderer.meets(circleData.getBounds(), bounds);
	}

	void draw(NMapCircleData circleData, NMapCircleStyle defaultStyle, Canvas canvas, NMapView mapView,
			boolean drawnOnSnapshot, boolean drawingOnSnapshot) {
		NMapCircleStyle dataStyle = circleData.getCircleStyle();
		boolean keepPixels = drawnOnSnapshot && drawingOnSnapshot;

		int count = circleData.count();
		for (int i = 0; i < count; i++) {
			NMapCircleData2 circle = circleData.getCirclePoint(i);
			NMapCircleStyle style = circle.getCircleStyle();
			if (style == null) {
				style = dataStyle != null ? dataStyle : defaultStyle;
			}
			Point pixel = circle.getPixelPoint(mapView, keepPixels);
			style.drawCircle(canvas, pixel.x, pixel.y, circle.getRadiusPixels(mapView));
		}
	}
}
