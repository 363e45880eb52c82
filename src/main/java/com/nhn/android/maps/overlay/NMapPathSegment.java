/*
 * Holds a run of path points that share one line type. It thins them on screen by flagging
 * interior points that lie too close to the last kept point.
 */
package com.nhn.android.maps.overlay;

import android.graphics.Point;

import com.nhn.android.maps.NMapView;

import java.util.ArrayList;
import java.util.List;

public class NMapPathSegment {

	private int cachedZoom;

	private final List<NMapPathPoint> points;

	private final int lineType;

	public NMapPathSegment(int lineType, int maxPoints) {
		super();

		if (!NMapPathLineStyle.isValidLineType(lineType)) {
			throw new IllegalArgumentException("NMapPathSegment cannot be created with invalid lineType: " + lineType);
		}

		if (maxPoints > 0) {
			// One extra slot for the junction point NMapPathData appends when it starts the next
			// segment.
			this.points = new ArrayList<NMapPathPoint>(maxPoints + 1);
		} else {
			this.points = new ArrayList<NMapPathPoint>();
		}

		this.lineType = lineType;

		this.cachedZoom = 0;
	}

	public int getLineType() {
		return lineType;
	}

	public int getPointCount() {
		return points.size();
	}

	public NMapPathPoint getPoint(int index) {
		return points.get(index);
	}

	/**
	 * 화면 크기가 변경될 때 초기화를 수행한다.
	 */
	public void onSizeChanged(int px, int py) {
		this.cachedZoom = 0;

		int pointCount = points.size();
		for (int i = 0; i < pointCount; i++) {
			NMapPathPoint pt = points.get(i);
			pt.reset(px, py);
		}
	}

	public void updateCollinear(float collinearTolerance, NMapView mapView, boolean forceUpdate) {
		int zoomLevel = mapView.getMapController().getZoomLevel();
		if (this.cachedZoom != zoomLevel || !forceUpdate) {
			this.cachedZoom = zoomLevel;

			int count = points.size();
			// Fewer than three points, or a non-positive tolerance, leave the flags as they were.
			if (count > 2 && collinearTolerance > 0) {
				NMapPathPoint p = points.get(0);
				Point pp0 = p.getPixelPoint(mapView, forceUpdate);

				// The first and last points are never flagged, and each interior point is measured
				// against the last unflagged one. With A, B, C, D: if B is within tolerance of A,
				// B is flagged and C is measured against A again. A C far enough away becomes the
				// anchor. D is never examined.
				for (int i = 1; i < count - 1; i++) {
					p = points.get(i);
					Point pp1 = p.getPixelPoint(mapView, forceUpdate);

					double d = com.nhn.android.maps.maplib.MathUtil.distance(Math.abs(pp0.x - pp1.x), Math.abs(pp0.y - pp1.y));
					if (d < collinearTolerance) {
						p.setCollinear(true);
					} else {
						p.setCollinear(false);

						pp0 = pp1;
					}
				}
			}
		}

	}

	public void addPoint(int px, int py) {
		NMapPathPoint point = new NMapPathPoint(px, py);
		addPoint(point);
	}

	public void addPoint(NMapPathPoint point) {
		points.add(point);

	}
}
