/*
 * Holds a circle's centre in UTM-K with a radius in meters, and caches its screen position and
 * pixel radius for a map view. getPixelPoint resets the pixel radius whenever it reprojects, so
 * call it before getRadiusPixels after a zoom change. onSizeChanged clears both caches.
 */
package com.nhn.android.maps.overlay;

import android.graphics.Point;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;

public class NMapCircleData2 {

	private float radius;

	private int cachedZoom;
	private Point pixelPoint;
	private NMapCircleStyle circleStyle;
	/**
	 * -1 means not yet computed; getRadiusPixels fills it by converting the radius in meters at
	 * the centre's geographic position.
	 */
	private float cachedRadiusPx;
	private NGPoint utmPoint;
	/**
	 * Null after the pixel-coordinate constructor until getGeoPoint derives it from utmPoint.
	 */
	private NGeoPoint geoPoint;

	public NMapCircleData2(double latitude, double longitude, float radius) {
		this.geoPoint = new NGeoPoint(longitude, latitude);
		this.init(NMapConverter.grs2UtmK(latitude, longitude), radius);
	}

	public NMapCircleData2(int px, int py, float radius) {
		this.geoPoint = null;
		this.init(new NGPoint(px, py), radius);
	}

	public float getRadiusPixels(NMapView mapView) {
		if (this.cachedRadiusPx < 0) {
			this.cachedRadiusPx = mapView.getMapProjection().metersToPixels(getGeoPoint(), this.radius);
		}

		return this.cachedRadiusPx;
	}

	public NGPoint getUtmPoint() {
		return this.utmPoint;
	}

	public Point getPixelPoint(NMapView mapView, boolean forceUpdate) {
		int zoomLevel = mapView.getMapController().getZoomLevel();
		// Reprojects when the zoom changed or forceUpdate is false; only a true forceUpdate at the
		// cached zoom reuses the point.
		if (this.cachedZoom != zoomLevel || !forceUpdate) {
			this.cachedZoom = zoomLevel;
			this.cachedRadiusPx = -1;

			mapView.getMapProjection().toPixels(this.utmPoint, this.pixelPoint);
		}

		return this.pixelPoint;
	}

	public float getRadius() {
		return this.radius;
	}

	public NGeoPoint getGeoPoint() {

		if (this.geoPoint == null) {
			this.geoPoint = NMapConverter.utmK2Grs(this.utmPoint);
		}
		return geoPoint;
	}

	public NMapCircleStyle getCircleStyle() {
		return circleStyle;
	}

	public void onSizeChanged(int px, int py) {
		this.cachedZoom = 0;
		this.cachedRadiusPx = -1;
	}

	private void init(NGPoint utmPoint, float radius) {
		this.utmPoint = utmPoint;
		this.radius = radius;

		this.cachedRadiusPx = -1;
		this.circleStyle = null;
		this.pixelPoint = new Point();
		this.cachedZoom = 0;
	}

}
