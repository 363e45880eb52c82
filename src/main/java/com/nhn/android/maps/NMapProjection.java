package com.nhn.android.maps;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.nhn.android.maps.mapcore.MapConfig;
import com.nhn.android.maps.mapcore.MapEngine;
import com.nhn.android.maps.maplib.MapTileType;
import com.nhn.android.maps.maplib.MathUtil;
import com.nhn.android.maps.maplib.NGBounds;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGSize;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.nhn.android.maps.maplib.TileCoordinate;

/**
 * Converts between screen pixels, engine map coordinates and geo points. Map y grows upward and
 * screen y grows downward, so conversions flip through the screen height.
 */
public class NMapProjection {
	/**
	 * 1.0 means unscaled. isProjectionScaled compares this value with MathUtil.isEqual rather than
	 * ==.
	 */
	private float mScalingFactor = 1.0f;

	private final MapEngine mMapCore;
	private final NGSize mScreenSpan = new NGSize();
	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverseMatrix = new Matrix();
	
/* ------------------------------------------------
 ; budget new object
 ; ------------------------------------------------*/
	// 재활용
	private final float[] mTempFloats = new float[2];		
	/**
	 * Reused buffers. Their contents are only valid until the next conversion.
	 */
	private final Point mTempPoint = new Point();
/* ------------------------------------------------
 ; constructor
 ; ------------------------------------------------*/
	protected NMapProjection(MapEngine mapCore) {
		mMapCore = mapCore;
		resetMatrices();
	}
	
	
	//
	// local method
	//
	private void mapTempPoint() {
		// Applies the forward matrix to mTempPoint in place, truncating the result toward zero.
		float[] values = mTempFloats;
		Point pt = mTempPoint;
		
		values[0] = pt.x;
		values[1] = pt.y;
		mMatrix.mapPoints(values);
		
		pt.x = (int) values[0];
		pt.y = (int) values[1];
	}
		
	/**
	 * geoPoint 에서 geoPoint로부터 meters 만큼 옆에 있는 지점 사이의, 화면좌표값 거리 (pixel) 을 리턴한다.
	 * 주어진 zoomLevel에 대한 값으로 환산한다.
	 * 
	 * @param geoPoint
	 *            중심 geoPoint
	 * @param meters
	 * @param zoomLevel
	 * @return pixels
	 */
	protected float getMeterDistanceInPixels(NGeoPoint geoPoint, float meters, int zoomLevel) {
		// GRS 위경도 좌표계의 중심 지점
		NGeoPoint center = geoPoint;
		// center를 좌표계내 위치로 변환
		NGPoint centerPt = NMapConverter.grs2UtmK(center);
		
		// center 지점의 utm-k 좌표로 축척 레벨만큼의 인덱스 값 생성
		TileCoordinate centerSiblingPx = new TileCoordinate(zoomLevel, centerPt.px, centerPt.py);
		// center를 screen 좌표계로 변환
		TileCoordinate centerCoord4Screen = NMapConverter.getMapIndexFromUTMK(centerSiblingPx, null);
		// The second point is at the same latitude, shifted east by meters, so this measures an
		// east-west distance. The result has no matrix applied; callers add zoom and rotation with
		// mapRadius.
		NGPoint centerPoint = mapToScreenPoint(NMapConverter.getPointFromMapIndex(centerCoord4Screen));
		
		// center와 meters만큼의 거리의 경도를 구한다
		double targetLon = NMapConverter.findLongitudeForDistance(center.longitude, center.latitude, meters);
		// 변경된 경도값을 적용
		NGeoPoint targetPhantomPoint = new NGeoPoint(targetLon, center.latitude);
		// targetPhantomPoint를 utm-k 좌표계 위치로 변환
		NGPoint targetPhantomCorrdPx = NMapConverter.grs2UtmK(targetPhantomPoint);
		// utm-k 좌표로 축척 레벨만큼의 인덱스 값 생성
		centerCoord4Screen.set(zoomLevel, targetPhantomCorrdPx.px, targetPhantomCorrdPx.py);
		// targetPhantomPoint를 screen 좌표계로 변환
		TileCoordinate coord4Screen = NMapConverter.getMapIndexFromUTMK(centerCoord4Screen, null);
		NGPoint targetPoint = mapToScreenPoint(NMapConverter.getPointFromMapIndex(coord4Screen));
		
		// 2개의 intPoint A(px, py) 로부터의 거리 계산 함수... 픽셀단위(screen) distance
		return (float) MathUtil.distance(Math.abs(centerPoint.px - targetPoint.px), Math.abs(centerPoint.py - targetPoint.py));
	}
	
	/**
	 * screen coordinates to MAP coordinates
	 * 
	 * @param px
	 * @param py
	 * @return 
	 */
	protected NGPoint screenToMapPoint(int px, int py) {
		final NGBounds viewport = mMapCore.getViewport();
		final float scale = mScalingFactor;
		NGPoint p = new NGPoint(px, py);
		// Dividing by the scale turns screen pixels into engine units: with scale 2, px 100
		// becomes 50. Height minus py flips the axis, so py 0 maps to the top of the viewport.
		if (isProjectionScaled()) {
			// scaled screen size to real view size.
			p.px = viewport.origin.px + (int) (px / scale);
			p.py = viewport.origin.py + (int) ((mScreenSpan.height - py) / scale);
		} else {
			p.px = viewport.origin.px + ( px );
			p.py = viewport.origin.py + ( mScreenSpan.height - py );
		}
		return p;
	}
	
	/**
	 * transform screen coordinates before converting it to GeoPoint
	 */
	protected NGPoint toMapCoordinates(int px, int py) {
		// Undoes rotation and zoom with the inverse matrix first. The scaling and y flip are
		// removed afterwards in screenToMapPoint.
		int x, y;
		
		synchronized (mTempPoint) {
			float[] values = mTempFloats;
			
			values[0] = px;
			values[1] = py;
			mInverseMatrix.mapPoints(values);
			x = (int) values[0];
			y = (int) values[1];
		}

		return screenToMapPoint(x, y);
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// extended mapping methods
	//
	//
	
	public NGeoPoint fromPixels(int px, int py) {
		NGPoint pnt = toMapCoordinates(px, py);
		return mMapCore.toGeoPoint(pnt);
	}
	
	/**
	 * px, py 의 pixel 좌표를 UTM-K, UTM-K CI 좌표계로 변환하여 리턴한다
	 * 
	 * @param px
	 * @param py
	 * @return NGPoint
	 */
	public NGPoint fromPixelsInUtmk(int px, int py) {
		NGPoint pnt = toMapCoordinates(px, py); 
		return mMapCore.toUtmk(pnt);
	}

	
	/**
	 * Pixel (0, 0) is the top-left corner, so its latitude minus the bottom-right latitude is
	 * positive when north is up.
	 */
	public int getLatitudeSpan() {
		NGeoPoint sw = fromPixels(0, 0);
		NGeoPoint ne = fromPixels(mScreenSpan.width, mScreenSpan.height);
		return sw.getLatitudeE6() - ne.getLatitudeE6();
	}
	
	public int getLongitudeSpan() {
		NGeoPoint sw = fromPixels(0, 0);
		NGeoPoint ne = fromPixels(mScreenSpan.width, mScreenSpan.height);
		return ne.getLongitudeE6() - sw.getLongitudeE6();
	}
	
	/**
	 * Changes the given point in place and returns the same object.
	 */
	protected NGPoint unscalePoint(NGPoint point) {
		if (isProjectionScaled()) {
			float scale = mScalingFactor;
			point.px = (int) (point.px / scale);
			point.py = (int) (point.py / scale);
		}
		return point;
	}
	
	
	/**
	 * phantom viewport 영역을 현재 viewport 기준의 화면 좌표 영역으로 변환한다.
	 * 
	 * @param mapConfig
	 * @param bounds 결과를 담을 영역
	 * @param dst 스케일된 경우 화면 좌표 사각형을 담는다
	 * @return bounds
	 */
	protected NGBounds computeScreenBounds(final MapConfig mapConfig, NGBounds bounds, RectF dst) {
		final NGBounds viewport = mMapCore.getViewport();
		final NGBounds phantomViewport = mapConfig.getProjector();
		
		// 단위는 phantom Pixel.
		bounds.origin.px = phantomViewport.origin.px - viewport.origin.px;
		bounds.origin.py = phantomViewport.origin.py - viewport.origin.py;
		bounds.size.width = phantomViewport.size.width;
		bounds.size.height = phantomViewport.size.height;
		
		// 프로젝션이라면 local phantom 좌표도 screen 좌표계로의 좌표변환을 해야 한다.
		if (isProjectionScaled()) {
			// Only the position is rounded; width and height keep their fractions in dst. With
			// scale 2, origin.px 10 gives left 20.
			float left = bounds.origin.px * mScalingFactor;
			float bottom = bounds.origin.py * mScalingFactor;
			float width = bounds.size.width * mScalingFactor; 
			float height = bounds.size.height * mScalingFactor;
			left = Math.round(left);
			bottom = Math.round(bottom);
			float top = mScreenSpan.height - (bottom + height);

			bounds.origin.px = (int) left;
			bounds.origin.py = (int) top;
			bounds.size.width = (int) width;
			bounds.size.height = (int) height;
			
			// dst is written only on the scaled path, so it may be null when unscaled.
			dst.left = left;
			dst.top = top;
			dst.right = left + width;
			dst.bottom = top + height;
			
			return bounds;
		} else {
			// y flip, for example screen height 800, origin.py 100 and height 200 give top 500.
			bounds.origin.py = mScreenSpan.height - (bounds.origin.py + bounds.size.height);
			return bounds;
		}
	}
	
	/**
	 * 화면 좌표 영역을 UTM-K 좌표 영역으로 변환한다.
	 * 
	 * @return NGBounds
	 */
	protected NGBounds toBoundsInUtmk(NGBounds bounds) {
		// The top screen edge maps to the larger UTM-K y, so the origin takes its y from the
		// bottom corner, and height is top minus bottom.
		NGPoint left_top = fromPixelsInUtmk(bounds.origin.px, bounds.origin.py);
		NGPoint right_bottom = fromPixelsInUtmk(bounds.origin.px + bounds.size.width, bounds.origin.py + bounds.size.height);		
		NGBounds retval = new NGBounds();
		retval.origin.px = left_top.px;
		retval.origin.py = right_bottom.py;
		retval.size.width = right_bottom.px - left_top.px;
		retval.size.height = left_top.py - right_bottom.py;
		return retval;		
	}
	
	/**
	 * return view span
	 * 
	 * @return {@link NGSize}
	 */
	protected NGSize getScreenSpan() {
		return mScreenSpan;
	}

	
	/**
	 * center 중심분의 rotation matrix 를 받아 affine matrix 를 설정한다.
	 */
	protected void setTransformMatrix(Matrix rotation, float scale, NGeoPoint center, float scaleFactorHdMode, float rotateFactor) {		
		float pivotX;
		float pivotY;

		// Order: move center to the origin, zoom, shift by the two factors, then rotate about the
		// pivot. postTranslate applies each step after the previous ones, so reordering changes
		// the result.
		mMatrix.reset();
		
		// 회전 중심점 설정 (View 중심)
		synchronized (mTempPoint) {
			toPixels(center, mTempPoint);
			mMatrix.postTranslate(-mTempPoint.x, -mTempPoint.y); // 중심점 기준 뷰좌표계 설정
			
			// current zoom level scaling
			mMatrix.postScale(scale, scale);
			
			mMatrix.postTranslate(scaleFactorHdMode, rotateFactor); // 회전 매틱스 변환 후 좌표계 (화면)
			pivotX = mTempPoint.x - scaleFactorHdMode;
			pivotY = mTempPoint.y - rotateFactor;
		}
		// The caller's rotation matrix is modified in place.
		rotation.postTranslate(pivotX, pivotY);
		// append rotation to matrix.
		mMatrix.postConcat(rotation);
		// On failure, for example with scale 0, Android leaves mInverseMatrix unchanged, and
		// toMapCoordinates keeps using the old inverse.
		if (!mMatrix.invert(mInverseMatrix)) {
			Log.e("NMapProjection", "Setting singular matrix " + mMatrix);
		}
	}
	
	/**
	 * change hd mode
	 * 
	 * @param hdMode - true 일 경우 hd 모드로 전환한다
	 */
	protected void setHDMode(boolean hdMode) {
		if (MapTileType.defaultTileEnabled) {
			mMapCore.getTileState().setHDMode(hdMode);
		}
	}
	
	/**
	 * set view size
	 * 
	 * @param viewWidth
	 * @param viewHeight
	 * @return boolean
	 */
	protected boolean setScreenSize(int viewWidth, int viewHeight) {		
		// The stored span is in real pixels. The engine gets the unscaled size: width 1080 at
		// factor 2 becomes 540.
		mScreenSpan.set(viewWidth, viewHeight);
		if (isProjectionScaled()) {
			viewWidth = (int) (viewWidth / mScalingFactor);
			viewHeight = (int) (viewHeight / mScalingFactor);
		}
		
		return mMapCore.moveTo(viewWidth, viewHeight);
	}
	
	/**
	 * 저장된 화면 크기를 다시 적용한다.
	 * 
	 * @return
	 */
	protected boolean updateSpan() {
		// Does nothing until a positive size has been set.
		if (mScreenSpan.width > 0 && mScreenSpan.height > 0) {
			return setScreenSize(mScreenSpan.width, mScreenSpan.height);
		}
		return false;
	}
	
	/**
	 * return center point and meter to pixels. 
	 */
	public float metersToPixels(float meters) {
		NGeoPoint targetGeoPoint = mMapCore.getCenterGeoPoint();
		float retval = getMeterDistanceInPixels(targetGeoPoint, meters, mMapCore.getZoomLevel());
		
		// mapRadius applies the current zoom scale. For uniform scaling, rotation does not change
		// the length.
		return mMatrix.mapRadius(retval);
	}
	
	/**
	 * return radius distance and geopoint to pixels.
	 */
	public float metersToPixels(NGeoPoint targetGeoPoint, float meters) {
		float retval = getMeterDistanceInPixels(targetGeoPoint, meters, mMapCore.getZoomLevel());
		
		return mMatrix.mapRadius(retval);
	}
	
	
	/**
	 * geoPoint를 화면 좌표로 변환한다.
	 */
	public Point toPixels(NGeoPoint geoPoint, Point dst) {
		return toScreenPoint(NMapConverter.grs2UtmK(geoPoint), dst, true);
	}
	
	/**
	 * utm-k 좌표를 화면 좌표로 변환한다.
	 */
	public Point toPixels(NGPoint utmk, Point dst) {
		return toScreenPoint(utmk, dst, true);
	}
	
	protected Point toScreenPointFromGeo (NGeoPoint geoPoint, Point dst, boolean transform) {
		return toScreenPoint(NMapConverter.grs2UtmK(geoPoint), dst, transform);
	}
	

	public NGPoint toSizeInScreen(NGPoint original) {
		if (isProjectionScaled()) {
			original.px = (int) (original.px * mScalingFactor);
			original.py = (int) (original.py * mScalingFactor);
		}
		return original;
	}
		
	/**
	 * utm-k 좌표를 화면 좌표로 변환한다.
	 */
	protected Point toScreenPoint(NGPoint pnt, Point dst, boolean isTransformed) {
		// Passing isTransformed false gives coordinates without rotation or zoom. A null dst makes
		// a new Point.
		NGPoint index = NMapConverter.toPointInMapCoordinates(mMapCore.getZoomLevel(), pnt.px, pnt.py);
		NGPoint phantomPoint = mapToScreenPoint(index);
		if (dst == null) {
			dst = new Point();
		}
		synchronized (mTempPoint) {
			mTempPoint.x = phantomPoint.px;
			mTempPoint.y = phantomPoint.py;
			if (isTransformed) {
				mapTempPoint();
			}
			dst.x = mTempPoint.x;
			dst.y = mTempPoint.y;
		}
		return dst;
	}
	
	protected void setCenterInUtmk(NGPoint pnt) {
		NGPoint unscale = unscalePoint(pnt);
		mMapCore.panBy(unscale);
	}
	
	/**
	 * Changes the given point in place and returns it.
	 */
	protected NGPoint mapToScreenPoint(NGPoint pnt) {
		final NGBounds viewport = mMapCore.getViewport();
		final float scale = mScalingFactor;
		if (isProjectionScaled()) {
			// scaled screen size to real view size.
			pnt.px = (int) ((pnt.px - viewport.origin.px) * scale);
			pnt.py = mScreenSpan.height - (int) ((pnt.py - viewport.origin.py) * scale);
		} else {
			pnt.px = pnt.px - viewport.origin.px;
			pnt.py = mScreenSpan.height - ( pnt.py - viewport.origin.py );
		}
		return pnt;
	}
	
	
	/**
	 * 스케일링 팩터를 설정한다.
	 * 
	 * @param factor
	 * @return 값이 변경되었으면 true
	 */
	public boolean setScalingFactor(float factor) {
		// Returns true only on a real change. Going back to 1.0 switches HD mode off.
		if (! MathUtil.isEqual(factor, mScalingFactor)) {
			mScalingFactor = factor;
			if (MapTileType.defaultTileEnabled) {
				if (isMapHD() && !isProjectionScaled()) {
					setHDMode(false);
				}
			}
			return true;
		}
		return false;
	}
	
	public boolean isMapHD() {
		if (MapTileType.defaultTileEnabled) {
			return mMapCore.getTileState().isHDMode();		
		} else {
			return false;
		}
	}

	public boolean isProjectionScaled() {
		return ! MathUtil.isEqual(mScalingFactor, 1.0f);
	}
	
	protected void resetMatrices() {
		mMatrix.reset();
		mInverseMatrix.reset();
	}
	
	
	/**
	 * GRS 좌표 사각형을 UTM-K 좌표 사각형으로 변환한다.
	 * 
	 * @param bounds GRS 좌표 사각형
	 * @param dst (nullable) 결과를 담을 사각형
	 * @return dst
	 */
	public Rect toBoundsUTMK(Rect bounds, Rect dst) {
		// left and top form the first corner and right and bottom the second. Both are converted
		// as given, with no reordering.
		if(dst == null) {
			dst = new Rect();
		}
		
		NGeoPoint point = new NGeoPoint(bounds.left, bounds.top);
		NGPoint pnt = NMapConverter.grs2UtmK(point);
		dst.left = pnt.px;
		dst.top = pnt.py;
		
		point.set(bounds.right, bounds.bottom);
		pnt = NMapConverter.grs2UtmK(point);
		dst.right = pnt.px;
		dst.bottom = pnt.py;
		
		return dst;
	}
	
	/**
	 * return screen's boundary area in E6 type.
	 */
	public Rect getScreenBoundsE6() {
		// Uses the engine viewport directly, so the matrix (rotation, zoom) is not applied. The
		// top edge is origin.py plus height because map y grows upward.
		Rect retval = new Rect();
		
		final NGBounds viewport = mMapCore.getViewport();
		NGPoint pnt = new NGPoint();
		pnt.px = viewport.origin.px;
		pnt.py = viewport.origin.py + viewport.size.height;
		NGeoPoint lt = mMapCore.toGeoPoint(pnt);
		retval.left = lt.getLongitudeE6();
		retval.top = lt.getLatitudeE6();
		
		pnt.px = viewport.origin.px + viewport.size.width;
		pnt.py = viewport.origin.py;
		lt = mMapCore.toGeoPoint(pnt);
		retval.right = lt.getLongitudeE6();
		retval.bottom = lt.getLatitudeE6();
		
		return retval;
	}
	
	/**
	 * return screen's boundary area in E6 type with scale.
	 * 
	 * @param dscale
	 */
	public Rect getScreenBoundsE6(double dscale) {
		Rect retval = new Rect();
		
		final NGBounds viewport = mMapCore.getViewport();
		NGPoint center = new NGPoint();
		center.px = viewport.origin.px + viewport.size.width / 2;
		center.py = viewport.origin.py + viewport.size.height / 2;

		// dscale scales the area, so its square root scales each half-extent. dscale 4 doubles the
		// width and height around the center.
		dscale = Math.sqrt(dscale);
		NGPoint corner = new NGPoint();
		corner.px = center.px - (int) ((center.px - viewport.origin.px) * dscale);
		corner.py = center.py + (int) ((viewport.origin.py + viewport.size.height - center.py) * dscale);
		NGeoPoint lt = mMapCore.toGeoPoint(corner);
		retval.left = lt.getLongitudeE6();
		retval.top = lt.getLatitudeE6();
		
		corner.px = center.px + (int) ((viewport.origin.px + viewport.size.width - center.px) * dscale);
		corner.py = center.py - (int) ((center.py - viewport.origin.py) * dscale);
		lt = mMapCore.toGeoPoint(corner);
		retval.right = lt.getLongitudeE6();
		retval.bottom = lt.getLatitudeE6();
		
		return retval;
	}
	
	/**
	 * return screen's boundary area in UTM-K, UTM-K CI type.{@link NGBounds} 
	 * 
	 * @return retval
	 */
	public NGBounds getScreenBoundsInUtmk() {
		// Same corner handling as toBoundsInUtmk: the origin takes its y from the bottom screen
		// corner.
		NGPoint lt = fromPixelsInUtmk(0, 0);
		NGPoint rb = fromPixelsInUtmk(mScreenSpan.width, mScreenSpan.height);
		NGBounds retval = new NGBounds();
		retval.origin.px = lt.px;
		retval.origin.py = rb.py;
		retval.size.width = rb.px - lt.px;
		retval.size.height = lt.py - rb.py;
		return retval;		
	}
	
	/**
	 * 화면 영역의 경위도 범위를 E6 단위로 반환한다.
	 * 
	 * @return span
	 */
	public NGSize getScreenBoundsSpan() {
		NGeoPoint sw = fromPixels(0, 0);
		NGeoPoint ne = fromPixels(mScreenSpan.width, mScreenSpan.height);
		NGSize ret = new NGSize();
		ret.width = ne.getLongitudeE6() - sw.getLongitudeE6();
		ret.height = sw.getLatitudeE6() - ne.getLatitudeE6();
		return ret;
	}
	
	/***
	 * return current viewport of map projection
	 * @return
	 */
	public NGBounds getViewPort() {
		return mMapCore.getViewport();
	}
}
