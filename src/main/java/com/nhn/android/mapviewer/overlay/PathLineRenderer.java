package com.nhn.android.mapviewer.overlay;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.overlay.NMapPathData;
import com.nhn.android.maps.overlay.NMapPathLineStyle;
import com.nhn.android.maps.overlay.NMapPathPoint;
import com.nhn.android.maps.overlay.NMapPathSegment;

/**
 * Draws the segments of a path data as lines in its line style (a polygon also gets its fill),
 * each segment solid or dashed by its line type.
 */
class PathLineRenderer {
	private final Path path = new Path();

	/**
	 * Whether the data's UTM-K bounds meet the area; both rectangles have their larger y in top,
	 * as UTM-K y grows northwards.
	 */
	static boolean isInBounds(NMapPathData pathData, Rect bounds) {
		if (pathData.isHidden() || !pathData.isValidBounds()) {
			return false;
		}
		return meets(pathData.getBounds(), bounds);
	}

	/** Whether two UTM-K rectangles, each with its larger y in top, overlap. */
	static boolean meets(Rect dataBounds, Rect bounds) {
		return dataBounds.left <= bounds.right && dataBounds.right >= bounds.left
				&& dataBounds.bottom <= bounds.top && dataBounds.top >= bounds.bottom;
	}

	/**
	 * drawingOnSnapshot keeps the points' screen positions of this zoom level instead of
	 * converting them again.
	 */
	void draw(NMapPathData pathData, NMapPathLineStyle defaultStyle, Canvas canvas, NMapView mapView,
			boolean drawnOnSnapshot, boolean drawingOnSnapshot) {
		NMapPathLineStyle style = pathData.getPathLineStyle();
		if (style == null) {
			style = defaultStyle;
		}
		boolean keepPixels = drawnOnSnapshot && drawingOnSnapshot;

		int segmentCount = pathData.countOfPathSegments();
		for (int i = 0; i < segmentCount; i++) {
			NMapPathSegment segment = pathData.getPathSegment(i);
			int pointCount = segment.getPointCount();
			if (pointCount < 2) {
				continue;
			}

			path.reset();
			for (int j = 0; j < pointCount; j++) {
				NMapPathPoint point = segment.getPoint(j);
				Point pixel = point.getPixelPoint(mapView, keepPixels);
				if (j == 0) {
					path.moveTo(pixel.x, pixel.y);
				} else {
					path.lineTo(pixel.x, pixel.y);
				}
			}

			if (style.getPataDataType() == NMapPathLineStyle.DATA_TYPE_POLYGON) {
				path.close();
				if (style.getFillPaint() != null) {
					canvas.drawPath(path, style.getFillPaint());
				}
			}
			style.setLineStyle(segment.getLineType());
			canvas.drawPath(path, style.getPaint());
		}
	}
}
