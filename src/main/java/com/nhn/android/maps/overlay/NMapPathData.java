/*
 * Builds a path from UTM-K points split into segments by line type, and tracks the points'
 * bounding box. addPathPoint converts geographic input to UTM-K first, then puts each point into
 * the current NMapPathSegment, opening a new segment when the line type changes. getBoundsOffset
 * reports how far the view origin has moved since the zoom last changed. Call initPathData before
 * adding points, because it primes bounds for min/max growth.
 */
package com.nhn.android.maps.overlay;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.nhn.android.maps.NMapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.norsania.mi.ocr.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class NMapPathData {

	/**
	 * Uses y-up order: top holds the largest py and bottom the smallest, as addPathPoint and
	 * isValidBounds expect.
	 */
	final private Rect bounds = new Rect();

	private int cachedZoomLevel;

	final private NGPoint cachedOrigin = new NGPoint();

	private int currentLineType;

	private NMapPathSegment currentSegment;

	private boolean hidden;

	private boolean rendered;

	private Object object;

	private NMapPathLineStyle pathLineStyle;

	final private List<NMapPathSegment> segments;

	final private NGPoint offsetPoint = new NGPoint();

	final private Point boundsOffset = new Point();

	/**
	 * Capacity hint passed to each new segment; drops by one per added point and stops at zero.
	 */
	private int remainingPoints;


	public NMapPathData(int maxPoints) {
		super();

		this.remainingPoints = maxPoints;

		this.segments = new ArrayList<NMapPathSegment>();

		this.reset();
	}

	private void reset() {
		this.segments.clear();
		this.bounds.setEmpty();

		this.currentLineType = 0;
		this.currentSegment = null;

		this.cachedOrigin.set(0, 0);
		this.cachedZoomLevel = 0;

		this.boundsOffset.set(0, 0);
	}

	/**
	 * GRS80 좌표를 UTM-K 좌표로 변환하여 PathData에 객체를 추가한다.
	 */
	public void addPathPoint(double latitude, double longitude, int type) {
		NGPoint coord = NMapConverter.grs2UtmK(latitude, longitude);

		addPathPoint(coord.px, coord.py, type, false);
	}

	/**
	 * PathData에 설정된 Point 갯수 조회
	 */
	public int countOfPathPoints() {
		int count = 0;

		int segmentCount = segments.size();
		for (int i = 0; i < segmentCount; i++) {
			NMapPathSegment pathSegment = segments.get(i);

			count += pathSegment.getPointCount();
		}
		return count;
	}

	/**
	 * PathData에 설정된 PathSegment 갯수 조회
	 */
	public int countOfPathSegments() {
		return segments.size();

	}

	public void endPathData() {
	}

	public Rect getBounds() {
		return bounds;
	}

	/**
	 * 줌 레벨이 변경되었을때 기존 UTM-K grid 와의 offset을 반환한다.
	 */
	public Point getBoundsOffset(NMapView mapView, boolean forceUpdate) {
		NMapProjection projection = mapView.getMapProjection();
		com.nhn.android.maps.maplib.NGBounds viewPort = projection.getViewPort();

		int zoomLevel = mapView.getMapController().getZoomLevel();

		// Re-caching makes the offset zero. Only a true forceUpdate at the same zoom measures
		// drift from the stored origin.
		if (this.cachedZoomLevel != zoomLevel || !forceUpdate) {
			this.cachedZoomLevel = zoomLevel;

			this.cachedOrigin.px = viewPort.origin.px;
			this.cachedOrigin.py = viewPort.origin.py;
		}

		this.offsetPoint.px = -(viewPort.origin.px - this.cachedOrigin.px);
		this.offsetPoint.py = viewPort.origin.py - this.cachedOrigin.py;
		projection.toSizeInScreen(this.offsetPoint);

		// The same Point is returned on every call and is overwritten by the next one.
		this.boundsOffset.x = this.offsetPoint.px;
		this.boundsOffset.y = this.offsetPoint.py;

		return this.boundsOffset;
	}

	public Object getObject() {
		return object;
	}

	public NMapPathLineStyle getPathLineStyle() {
		return pathLineStyle;
	}

	public NMapPathSegment getPathSegment(int index) {
		return segments.get(index);
	}

	public void initPathData() {
		reset();

		final NGPoint minUTMK = NMapConverter.NMAP_LOCATION_MIN_UTMK;
		final NGPoint maxUTMK = NMapConverter.NMAP_LOCATION_MAX_UTMK;

		// Inverted extremes (left at the maximum x, right at the minimum) let the first point
		// replace all four sides. For example, points (100,200) then (300,50) give left 100, right
		// 300, bottom 50 and top 200.
		this.bounds.set(maxUTMK.px, minUTMK.py, minUTMK.px, maxUTMK.py);
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isRendered() {
		return rendered;
	}

	public boolean isValidBounds() {
		if (this.bounds.left >= this.bounds.right || this.bounds.bottom >= this.bounds.top) {
			return false;
		}

		// A single point leaves left equal to right and fails. After the constructor's reset
		// alone, min updates keep left and bottom at 0, so this check also fails.
		if (this.bounds.left <= 0 || this.bounds.bottom <= 0) {
			return false;
		}
		return true;
	}

	public void onSizeChanged(int w, int h) {
		// Zero makes the next getBoundsOffset re-cache the origin unless the zoom is itself 0.
		this.cachedZoomLevel = 0;

		int segCount = countOfPathSegments();
		for (int i = 0; i < segCount; i++) {
			NMapPathSegment seg = getPathSegment(i);
			seg.onSizeChanged(w, h);
		}
	}

	public void setBounds(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void setPathLineStyle(NMapPathLineStyle pathLineStyle) {
		this.pathLineStyle = pathLineStyle;
	}

	public void setRendered(boolean rendered) {
		this.rendered = rendered;
	}

	public void addPathPoint(double latitude, double longitude, int type, boolean isDepthSymbol) {
		NGPoint coord = NMapConverter.grs2UtmK(latitude, longitude);

		addPathPoint(coord.px, coord.py, type, isDepthSymbol);
	}

	public void addPathPoint(int px, int py, int lineType) {
		addPathPoint(px, py, lineType, false);
	}

	/**
	 * PathData에 좌표 추가
	 *
	 */
	public void addPathPoint(int px, int py, int lineType, boolean isDepthSymbol) {
		// Zero in either axis is rejected outright. The range check below only logs and still adds
		// the point.
		if (px == 0 || py == 0) {
			Log.w("NMapPathData", "addPathPoint: invalid UTMK position=" + px + ", " + py);
			return;
		}

		if (currentSegment == null && lineType == 0) {
			lineType = NMapPathLineStyle.TYPE_SOLID;
		}

		// For example, types 1, 0, 2, 2 for points a, b, c, d give segment one a, b, c and segment
		// two c, d. Type 0 keeps the current segment. The junction point is stored in both
		// segments, so countOfPathPoints reports 5.
		if (((currentLineType != lineType && lineType > 0) || isDepthSymbol) && lineType > 0) {
			// Start a new segment

			if (currentSegment != null) {
				// finish previous segment
				currentSegment.addPoint(px, py);
			}

			currentLineType = lineType;

			currentSegment = new NMapPathSegment(lineType, remainingPoints);
			segments.add(currentSegment);
		}

		if (!NMapConverter.isValidLocation(px, py)) {
			Log.w("NMapPathData", "addPathPoint: invalid UTMK position=" + px + ", " + py);
		}

		// Reached with no segment when the first point has a negative line type; such points are
		// dropped.
		if (!Preconditions.checkNotNull(currentSegment)) {
			return;
		}

		currentSegment.addPoint(px, py);

		if (remainingPoints > 0) {
			remainingPoints--;
		}

		// update bounds
		bounds.bottom = Math.min(bounds.bottom, py);
		bounds.top = Math.max(bounds.top, py);
		bounds.left = Math.min(bounds.left, px);
		bounds.right = Math.max(bounds.right, px);
	}

}
