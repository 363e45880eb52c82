package com.nhn.android.maps.overlay;

import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.NMapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.nhn.android.maps.maplib.NGBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 원 데이터 클래스
 */
public class NMapCircleData {

	/**
	 * 원 정보
	 */
	private final List<NMapCircleData2> points;

	/**
	 * 원을 포함하는 사각형 영역
	 */
	private final Rect bounds = new Rect();

	/**
	 * 화면 좌표의 위치
	 */
	private final NGPoint viewOrigin = new NGPoint();

	/**
	 * 화면 좌표의 위치와 원 영역 사이의 오프셋
	 */
	private final NGPoint offset = new NGPoint();

	/**
	 * Reused output buffer for getBoundsOffset.
	 */
	private final Point boundsOffset = new Point();

	/**
	 * 원의 렌더링 정보
	 */
	private NMapCircleStyle circleStyle;

	/**
	 * 객체
	 */
	private Object object;

	/**
	 * 렌더링 여부
	 */
	private boolean rendered;

	/**
	 * 숨김 여부
	 */
	private boolean hidden;

	/**
	 * Zoom level at which viewOrigin was last recorded; 0 forces re-anchoring.
	 */
	private int zoomLevel;

	/**
	 * 생성자
	 * 
	 * @param capacity
	 * 				원 데이터 목록의 초기 용량
	 */
	public NMapCircleData(int capacity) {
		// Capacity only presizes the list; points may still be added beyond it.
		this.points = new ArrayList<NMapCircleData2>(capacity);
		reset();
	}

	/**
	 * 원 영역을 확장하여 좌표를 포함한다.
	 * 
	 * @param data
	 * 				좌표 데이터
	 * @return 좌표에 대응한 위치 데이터 객체
	 */
	private NMapCircleData2 includePoint(NMapCircleData2 data) {
		/* adding a point */
		points.add(data);

		/* updating the bounds */
		NGPoint pnt = data.getUtmPoint();
		// The rect is used with y growing upward: bottom holds the smallest py and top the
		// largest, the reverse of screen convention.
		bounds.bottom = Math.min(bounds.bottom, pnt.py);
		bounds.top = Math.max(bounds.top, pnt.py);
		bounds.left = Math.min(bounds.left, pnt.px);
		bounds.right = Math.max(bounds.right, pnt.px);

		return data;
	}

	/**
	 * 원 데이터를 추가
	 * 
	 * @param latitude
	 * 				원의 중심의 첫 번째 좌표값
	 * @param longitude
	 * 				원의 중심의 두 번째 좌표값
	 * @param radius
	 * 				원의 반지름
	 * 
	 * @return 추가된 원 데이터
	 * 
	 * @see com.nhn.android.maps.overlay.NMapCircleData2
	 */
	public NMapCircleData2 addCirclePoint(double latitude, double longitude,
			float radius) {
		return includePoint(new NMapCircleData2(latitude, longitude, radius));
	}

	/**
	 * 원 데이터를 추가, 정수 좌표를 이용
	 * 
	 * @param centerX
	 * 				원의 중점의 x 좌표
	 * @param centerY
	 * 				원의 중점의 y 좌표
	 * @param radius
	 * 				원의 반지름
	 * @return 추가된 원 데이터
	 * 
	 * @see com.nhn.android.maps.overlay.NMapCircleData2
	 */
	public NMapCircleData2 addCirclePoint(int centerX, int centerY, float radius) {
		return includePoint(new NMapCircleData2(centerX, centerY, radius));
	}

	/**
	 * 원 데이터의 개수를 반환
	 */
	public int count() {
		return points.size();
	}

	/**
	 * 원 좌표 설정 종료
	 */
	public void endCircleData() {
	}

	/**
	 * 원을 포함하는 사각형의 영역을 반환함
	 * 
	 * @return	원을 포함하는 사각형의 영역
	 */
	public Rect getBounds() {
		return bounds;
	}

	/**
	 * 화면 좌표의 위치와 원의 영역 사이의 오프셋을 반환
	 * 
	 * @param mapView
	 * 				{@link com.nhn.android.maps.NMapView}의 객체
	 * @param viewChanged
	 * 				false이면 기준 위치를 현재 화면 위치로 다시 설정
	 * @return	오프셋값
	 */
	public Point getBoundsOffset(NMapView mapView, boolean viewChanged) {
		NMapProjection projection = mapView.getMapProjection();
		NGBounds viewport = projection.getViewPort();

		int zoom = mapView.getMapController().getZoomLevel();
		// A zoom change, or a caller passing viewChanged false, moves the reference origin to the
		// current view center, so the offset below becomes zero.
		if (zoomLevel != zoom || viewChanged == false) {
			viewOrigin.px = viewport.origin.px;
			viewOrigin.py = viewport.origin.py;
			zoomLevel = zoom;
		}

		// The x offset is negated while y is not, because map y grows upward and screen y grows
		// downward. For example, center moved +10 in x and +5 in y gives offset (-10, 5) in map
		// units before scaling.
		this.offset.px = -(viewport.origin.px - viewOrigin.px);
		this.offset.py = viewport.origin.py - viewOrigin.py;
		// Converts the map-unit offset into screen pixels for the current zoom.
		projection.toSizeInScreen(this.offset);
		boundsOffset.x = this.offset.px;
		boundsOffset.y = this.offset.py;

		// The same Point instance is returned on every call, so callers should copy it if they
		// need to keep the value.
		return boundsOffset;
	}

	/**
	 * 인덱스로 원의 정보를 취득함
	 * 
	 * @param index
	 *            위치 데이터의 번호
	 * @return 위치 데이터
	 */
	public NMapCircleData2 getCirclePoint(int index) {
		return points.get(index);
	}

	/**
	 * 원의 렌더링 정보 반환
	 * 
	 * @return 원의 렌더링 정보
	 * 
	 * @see com.nhn.android.maps.overlay.NMapCircleStyle
	 */
	public NMapCircleStyle getCircleStyle() {
		return circleStyle;
	}

	/**
	 * 원에 대한 객체를 반환
	 * 
	 * @return 원에 대한 객체
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * 원 설정 시작
	 */
	public void initCircleData() {
		reset();
		NGPoint utmkMin = NMapConverter.NMAP_LOCATION_MIN_UTMK;
		NGPoint utmkMax = NMapConverter.NMAP_LOCATION_MAX_UTMK;
		// Starts from an inverted rect, with left at max x, right at min x, bottom at min y and
		// top at max y, so the first included point narrows every edge; until a point is added,
		// isValidBounds is false.
		bounds.set(utmkMax.px, utmkMin.py, utmkMin.px, utmkMax.py);
	}

	/**
	 * 숨김 상태 여부 확인
	 * 
	 * @return 숨김 상태이면 true 아니면 false
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * 렌더링 상태 여부
	 * 
	 * @return 렌더링 상태이면 true 아니면 false
	 */
	public boolean isRendered() {
		return rendered;
	}

	/**
	 * 원의 영역이 유효한지 여부 확인
	 * 
	 * @return 원의 영역이 유효하면 true 아니면 false
	 */
	public boolean isValidBounds() {
		// Rejects both the inverted initial rect and a rect built from a single point, where the
		// edges are equal.
		if (this.bounds.left >= this.bounds.right) {
			return false;
		}
		if (this.bounds.bottom >= this.bounds.top) {
			return false;
		}
		// Non-positive coordinates count as invalid, which also covers the rect left empty by
		// reset.
		if (this.bounds.left <= 0) {
			return false;
		}
		if (this.bounds.bottom <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 화면의 크기가 변경될때를 통지 받는다.
	 * 
	 * @param w
	 * 				변경된 너비의 크기
	 * @param h
	 * 				변경된 높이의 크기
	 *            
	 */
	public void onSizeChanged(int w, int h) {
		// Resetting zoomLevel makes the next getBoundsOffset call re-anchor viewOrigin whatever
		// viewChanged is.
		zoomLevel = 0;
		for (NMapCircleData2 pnt : points) {
			pnt.onSizeChanged(w, h);
		}
	}

	/**
	 * 원의 렌더링 정보 설정
	 * 
	 * @param circleStyle
	 *            원의 렌더링 정보
	 * 
	 * @see com.nhn.android.maps.overlay.NMapCircleStyle
	 */
	public void setCircleStyle(NMapCircleStyle circleStyle) {
		this.circleStyle = circleStyle;
	}

	/**
	 * 원을 숨김 상태로 설정한다.
	 * 
	 * @param value
	 * 				true : 원을 숨김, false: 원을 표시
	 */
	public void setHidden(boolean value) {
		this.hidden = value;
	}

	/**
	 * 원을 포함하는 객체를 설정
	 * 
	 * @param object
	 *            임의의 객체
	 */
	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * 원의 렌더링 처리 상태를 설정
	 * 
	 * @param rendered
	 *            true: 렌더링 처리, false: 렌더링 미처리
	 */
	public void setRendered(boolean rendered) {
		this.rendered = rendered;
	}

	/**
	 * 원의 렌더링 정보를 재설정
	 */
	private void reset() {
		// Zeroes bounds only; initCircleData must run after this to get the inverted starting rect
		// that includePoint expects.
		bounds.setEmpty();
		viewOrigin.set(0, 0);
		zoomLevel = 0;
		boundsOffset.set(0, 0);
	}
}
