/*
 * Forwards map engine state changes and touch events to the listeners registered on the view,
 * passing the view as the source and skipping any callback whose listener is null. Center changes
 * go through dispatchCenterChange. It measures the distance from the last coarse-reported center
 * to the engine's current center. If that distance exceeds the zoom level's threshold, it reports
 * onMapCenterChange; otherwise it reports onMapCenterChangeFine, but only if the center moved.
 * While markCenterChangePending's flag is set, dispatchCenterChange reports a fine change only;
 * flushPendingCenterChange clears the flag and then runs the full distance check. The simple
 * listener gets extra calls for center, zoom, constraint and animation-finish events.
 */
package com.nhn.android.maps;

import android.view.MotionEvent;

import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.nhn.android.maps.mapcore.MapEngine;
import com.nhn.android.maps.nmapmodel.NMapError;

/**
 * 맵 엔진의 상태 변화(줌레벨/센터/애니메이션/초기화 오류)와 터치 이벤트를 NMapView 에 설정된 리스너에 전달한다.
 *
 * - 센터 변경은 줌 레벨별 기준 거리를 넘으면 {@code onMapCenterChange} 로, 그 이하의 변화는 {@code onMapCenterChangeFine} 으로 통지
 *
 * 리스너가 설정되지 않은 경우 통지는 무시된다.
 */
final class MapStateDispatcher {
    private NMapView.OnMapStateChangeListener stateListener;
    private NMapView.OnMapViewTouchEventListener touchListener;
    private NMapView.OnMapViewDelegate viewDelegate;
    private NMapView.OnMapStateChangeSimpleListener simpleListener;

    private final NMapView mapView;
    private final MapEngine mapCore;

    /**
     * @param mapView 콜백 전달 시 이벤트 소스로 넘겨줄 뷰
     */
    protected MapStateDispatcher(NMapView mapView, MapEngine mapCore) {
        this.mapView = mapView;
        this.mapCore = mapCore;

        // Listeners start unset, so every notify method does nothing until a setter runs;
        // simpleListener relies on its field default of null.
        stateListener = null;
        touchListener = null;
        viewDelegate = null;
    }

    /**
     * Center sent with the last onMapCenterChange; the next coarse check measures distance from
     * here.
     */
    private final NGeoPoint lastCenter = new NGeoPoint();

    /**
     * Center sent with the last coarse or fine report, kept so an unchanged center does not
     * produce repeated fine callbacks.
     */
    private final NGeoPoint lastFineCenter = new NGeoPoint();

    // 줌 레벨별 센터 변경 통지 기준 거리
    private float zoomLevelToDistance(int level) {
        // The threshold shrinks as the level grows. Levels 1 to 3 give 102400, 51200 and 25600.
        // Levels 4 to 11 halve from 12800 down to 100, and level 12 gives 50. Any other level,
        // including 0 or anything above 12, falls through to 25.
        switch (level) {
        case 1:
            return 100 * 1024;
        case 2:
            return 50 * 1024;
        case 3:
            return 25 * 1024;
        case 4:
            return 100 * 128;
        case 5:
            return 100 * 64;
        case 6:
            return 100 * 32;
        case 7:
            return 100 * 16;
        case 8:
            return 100 * 8;
        case 9:
            return 100 * 4;
        case 10:
            return 100 * 2;
        case 11:
            return 100;
        case 12:
            return 50;
        }

        return 25;
    }

    /**
     * Set by markCenterChangePending and cleared only by flushPendingCenterChange; while set,
     * dispatchCenterChange skips the distance check.
     */
    private boolean centerChangePending = false;

    protected void markCenterChangePending() {
        centerChangePending = true;
    }

    protected void resetCenterSnapshots() {
        // After a reset, the next dispatch measures distance from (0,0), and lastFineCenter no
        // longer matches the current center unless that center is itself (0,0).
        lastCenter.set(0, 0);
        lastFineCenter.set(0, 0);
    }

    protected void dispatchCenterChange() {
        if (centerChangePending) {
            // Fine 일 때는 거리 관계없이 무조건 Center Change Fine 통지
            if (stateListener != null) stateListener.onMapCenterChangeFine(mapView);
        } else {
            if (stateListener != null) {

                final int zoomLevel = mapCore.getZoomLevel();
                final NGeoPoint mapCenter = mapCore.getCenterGeoPoint();

                final double distDiff = NMapConverter.distLoLa(lastCenter.longitude, lastCenter.latitude, mapCenter.longitude, mapCenter.latitude);
                // Example: at zoom level 11 the threshold is 100. A distance of 150 gives a coarse
                // report and moves both snapshots. A distance of 60 gives a fine report only if
                // the center differs from lastFineCenter.
                final float baseDistDiff = zoomLevelToDistance(zoomLevel);
                if (distDiff > baseDistDiff) {
                    lastCenter.longitude = mapCenter.longitude;
                    lastCenter.latitude = mapCenter.latitude;
                    // Both snapshots move together, so the next fine check compares against this
                    // newly reported center.
                    lastFineCenter.set(mapCenter);

                    stateListener.onMapCenterChange(mapView, mapCenter);

                    // OnMapStateChangeSimpleListener 처리
                    if (simpleListener != null) simpleListener.didChangeMapCenter(mapView);
                } else {
                    // Compares E6 longitude and latitude values, so a center equal to the last one
                    // in both values produces no callback.
                    if (!isSamePoint(lastFineCenter, mapCenter)) {
                        lastFineCenter.set(mapCenter);
                        stateListener.onMapCenterChangeFine(mapView);
                    }
                }
            }
        }
    }

    protected void notifyZoomConstraintChange() {
		// OnMapStateChangeSimpleListener 처리
		if (simpleListener != null) simpleListener.didChangeZoomLevelConstraint(mapView);
	}

	protected void notifyLongPressCanceled() {
    	if (touchListener != null) touchListener.onLongPressCanceled(mapView);
    }

	/**
	 * Without a delegate, tracking is reported as off.
	 */
	protected boolean isLocationTracking() {
		if (viewDelegate != null) {
			return viewDelegate.isLocationTracking();
		}

		return false;
	}

    protected void notifyZoomLevelChange(int newZoomLevel) {
        if (stateListener != null) stateListener.onZoomLevelChange(mapView, newZoomLevel);

        // OnMapStateChangeSimpleListener 처리
        if (simpleListener != null) simpleListener.didChangeMapLevel(mapView);
    }

    /**
     * Clears the flag before dispatching, so dispatchCenterChange takes the distance-checked
     * branch instead of the unconditional fine one.
     */
    protected void flushPendingCenterChange() {
        if (centerChangePending) {
            centerChangePending = false;
            dispatchCenterChange();
        }
    }

    protected void notifyTouchUp(MotionEvent event) {
        if (touchListener != null) touchListener.onTouchUp(mapView, event);
    }

    protected void notifySingleTapUp(MotionEvent event) {
        if (touchListener != null) touchListener.onSingleTapUp(mapView, event);
    }

    /**
     * Every state goes to the full listener, but the simple listener hears only animState 2, as
     * didFinishAnimation.
     */
    protected void notifyAnimationStateChange(int animOwner, int animState) {
        if (stateListener != null) stateListener.onAnimationStateChange(mapView, animOwner, animState);

        // OnMapStateChangeSimpleListener 처리
        if (simpleListener != null && animState == 2) {
            simpleListener.didFinishAnimation(mapView);
        }
    }

    protected void notifyTouchDown(MotionEvent event) {
        if (touchListener != null) touchListener.onTouchDown(mapView, event);
    }

    protected void notifyLongPress(MotionEvent event) {
        if (touchListener != null) touchListener.onLongPress(mapView, event);
    }

    protected void notifyScroll(MotionEvent e1, MotionEvent e2) {
        if (touchListener != null) touchListener.onScroll(mapView, e1, e2);
    }

    protected void setStateChangeListener(NMapView.OnMapStateChangeListener listener) {
        stateListener = listener;
    }

    protected void setSimpleStateChangeListener(NMapView.OnMapStateChangeSimpleListener simpleStateChangeListener) {
        this.simpleListener = simpleStateChangeListener;
    }

    protected void setViewDelegate(NMapView.OnMapViewDelegate od) {
        viewDelegate = od;
    }

    protected void setTouchEventListener(NMapView.OnMapViewTouchEventListener listener) {
        touchListener = listener;
    }

    protected void notifyMapInitError(NMapError e) {
        if (stateListener != null) stateListener.onMapInitHandler(mapView, e);
    }

    /**
     * A null argument on either side returns false; otherwise both E6 coordinates must match.
     */
    private boolean isSamePoint(NGeoPoint point1, NGeoPoint point2) {
        if (point1 == null || point2 == null) {
            return false;
        }

        if (point1.getLongitudeE6() != point2.getLongitudeE6()) {
            return false;
        }

        if (point1.getLatitudeE6() != point2.getLatitudeE6()) {
            return false;
        }

        return true;
    }
}
