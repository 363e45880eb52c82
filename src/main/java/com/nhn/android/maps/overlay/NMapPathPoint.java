/*
 * Keeps one path vertex in UTM-K with its screen position cached per zoom level, plus a collinear
 * flag that NMapPathSegment.updateCollinear sets.
 */
package com.nhn.android.maps.overlay;

import android.graphics.Point;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGPoint;

public class NMapPathPoint {

	private int cachedZoom;
	private boolean collinear;
	private final Point pixelPoint;
	private final NGPoint utmPoint;

	public NMapPathPoint(int px, int py) {
		this(new NGPoint(px, py));
	}

	public Point getPixelPoint(NMapView mapView, boolean forceUpdate) {
		int zoomLevel = mapView.getMapController().getZoomLevel();
		// Reprojects on a zoom change or when forceUpdate is false. The returned Point is the same
		// instance each time.
		if (this.cachedZoom != zoomLevel || !forceUpdate) {
			this.cachedZoom = zoomLevel;

			mapView.getMapProjection().toPixels(this.utmPoint, this.pixelPoint);
		}

		return this.pixelPoint;
	}

	public NMapPathPoint(NGPoint utmPoint) {
		super();

		this.utmPoint = utmPoint;
		this.pixelPoint = new Point();
		this.collinear = false;

		this.cachedZoom = 0;
	}

	/**
	 * 화면 크기가 변경될 때 초기화를 수행한다.
	 */
	public void reset(int px, int py) {
		// Clearing the zoom forces reprojection on the next getPixelPoint.
		this.cachedZoom = 0;
		this.collinear = false;
	}

	public void setCollinear(boolean collinear) {
		this.collinear = collinear;
	}

	public boolean isCollinear() {
		return collinear;
	}

}
