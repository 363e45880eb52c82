package com.nhn.android.maps;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Turns the touches the map view leaves over into map gestures: a drag pans the map, a fling keeps
 * it moving and slows down, a double tap zooms in at the tapped point, single taps and long presses
 * go to the touch listeners.
 */
class MapGestureDetector {
	private final NMapView mapView;
	private final NMapController mapController;
	private final MapStateDispatcher stateReporter;
	private final OverlayManager overlayManager;
	private final GestureDetector detector;
	private final Scroller scroller;

	/** Whether the current stroke was taken as a drag, fling, double tap or long press. */
	private boolean gestureHandled;
	/** Set by cancelGesture: the rest of the stroke is ignored until the next touch down. */
	private boolean gestureCanceled;
	private int lastFlingX;
	private int lastFlingY;

	protected MapGestureDetector(NMapView mapView, NMapController mapController,
			MapStateDispatcher stateReporter, OverlayManager overlayManager) {
		this.mapView = mapView;
		this.mapController = mapController;
		this.stateReporter = stateReporter;
		this.overlayManager = overlayManager;
		this.scroller = new Scroller(mapView.getContext());
		this.detector = new GestureDetector(mapView.getContext(), new GestureListener());
	}

	protected boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			gestureCanceled = false;
		}
		if (gestureCanceled) {
			return false;
		}
		return detector.onTouchEvent(event);
	}

	/**
	 * Moves the map by the next step of a running fling. Returns false when no fling runs; the
	 * fling's end reloads the tiles around the new centre.
	 */
	protected boolean computeScrollOffset() {
		if (scroller.isFinished()) {
			return false;
		}
		if (!scroller.computeScrollOffset()) {
			mapController.updateLazyLoading(true);
			return false;
		}
		int x = scroller.getCurrX();
		int y = scroller.getCurrY();
		int dx = x - lastFlingX;
		int dy = y - lastFlingY;
		lastFlingX = x;
		lastFlingY = y;
		if (dx != 0 || dy != 0) {
			mapController.panByScreenDelta(dx, dy, false, true);
		}
		if (scroller.isFinished()) {
			mapController.updateLazyLoading(true);
		} else {
			mapView.postInvalidate();
		}
		return true;
	}

	/** Clears the state of the finished stroke; a fling it started keeps running. */
	protected void reset() {
		gestureHandled = false;
	}

	/** Whether a fling is still moving the map. */
	protected boolean isAnimating() {
		return !scroller.isFinished();
	}

	protected boolean isGestureHandled() {
		return gestureHandled;
	}

	/** Drops the current stroke, for example when a second finger starts a pinch. */
	protected void cancelGesture() {
		gestureCanceled = true;
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
			}
			gestureHandled = false;
			mapController.onTouchDown(e);
			stateReporter.notifyTouchDown(e);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (!mapController.isPanAllowed()) {
				return false;
			}
			gestureHandled = true;
			mapController.onDrag(e2);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (!mapController.isPanAllowed()) {
				return false;
			}
			gestureHandled = true;
			lastFlingX = 0;
			lastFlingY = 0;
			// The map follows the finger, so the pan delta runs against the fling's velocity.
			scroller.fling(0, 0, -(int) velocityX, -(int) velocityY,
					Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
			mapView.postInvalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			stateReporter.notifySingleTapUp(e);
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return overlayManager.dispatchTap((int) e.getX(), (int) e.getY(), mapView);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			gestureHandled = true;
			return mapController.zoomInFixing((int) e.getX(), (int) e.getY());
		}

		@Override
		public void onLongPress(MotionEvent e) {
			gestureHandled = true;
			stateReporter.notifyLongPress(e);
		}
	}
}
