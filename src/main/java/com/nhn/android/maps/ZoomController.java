/*
 * Turns pinch gestures, two-finger taps and on-screen zoom buttons into zoom changes for an
 * NMapView. Each touch event goes through handleTouchEvent to the scale detector. Its
 * ScaleListener keeps a clamped running currentScale and drives the controller's ZoomAnimation as
 * a live preview. On finger up or cancel, endGesture turns the final lastScale into a whole
 * zoom-level step and resets all scale state. Button taps and two-finger taps go through
 * zoomByStep and zoomAt. The ZoomControls widget is built lazily, and a Handler posts a task that
 * hides it after the system timeout unless it has focus.
 */
package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ZoomControls;

import com.nhn.android.maps.maplib.MathUtil;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.norsania.mi.ocr.Preconditions;

final class ZoomController {
	/**
	 * Delay before the zoom buttons hide, taken from the platform's ViewConfiguration.
	 */
	private static final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
	private final NMapView mapView;
	private final NMapController mapController;
	private final Handler handler;
	/**
	 * Stays null when ScaleSupport cannot create a detector; handleTouchEvent then returns false
	 * for every event.
	 */
	private NMapScaleGestureDetector scaleDetector = null;
	/**
	 * Running product of the detector's scale factors since the gesture began; 1.0 means no
	 * change.
	 */
	private float currentScale = 1.0F;
	/**
	 * Scale already sent to the animation, so it is the start of the next preview step and the
	 * value applyZoomLevel turns into a level change.
	 */
	private float lastScale = 1.0F;
	/**
	 * Clamp range for currentScale, recomputed by updateZoomLimits whenever a pinch starts or
	 * scaling finishes.
	 */
	private float minScale = 0.25F;
	private float maxScale = 4.0F;
	/**
	 * Becomes true only once the pinch has drifted at least 5% from 1.0; until then, touches are
	 * left to the map's own gestures.
	 */
	private boolean scaling = false;
	private boolean scaleChanged = false;
	private boolean gestureActive = false;
	private ZoomControls zoomControls;
	private Runnable hideZoomControlsTask;
	private final int maxZoomSteps = 3;
	/**
	 * Set when a second finger lands while not scaling; lifting with it still set counts as a
	 * two-finger tap, which zooms out.
	 */
	private boolean multiTouch = false;

	protected ZoomController(NMapView mapView, NMapController mapController) {
		this.mapView = mapView;
		this.mapController = mapController;
		handler = new Handler();
		// The listener is only attached when a detector exists, so a null detector leaves pinch
		// zoom off.
		NMapScaleGestureDetector detector = ScaleSupport.getInstance().createScaleGestureDetector(mapView.getContext(), mapController.getViewFrameVisible());
		scaleDetector = detector;
		if (detector != null) {
			detector.setOnScaleGestureListener(new ScaleListener());
		}
	}

	/**
	 * Sets how far a pinch may stretch, based on how many levels remain: two or more allow 4x (or
	 * 0.25x), exactly one allows 2x (0.5x), and none allows only 1.2x (0.9x). For example, at max
	 * level minus one with zoom-in possible, zoomLevel is not below max-1, so maxScale becomes 2.
	 */
	private void updateZoomLimits() {
		int zoomLevel = mapController.getZoomLevel();
		if (mapController.canZoomIn()) {
			if (zoomLevel < mapController.getMaxZoomLevel() - 1) {
				maxScale = 4f;
			} else if (zoomLevel < mapController.getMaxZoomLevel()) {
				maxScale = 2f;
			} else {
				maxScale = 1.2f;
			}
		} else {
			maxScale = 1.2f;
		}

		if (mapController.canZoomOut()) {
			if (zoomLevel > mapController.getMinZoomLevel() + 1) {
				minScale = 0.25f;
			} else if (zoomLevel > mapController.getMinZoomLevel()) {
				minScale = 0.5f;
			} else {
				minScale = 0.9f;
			}
		} else {
			minScale = 0.9f;
		}
	}

	/**
	 * Matches each button's enabled state to the controller's limits; does nothing before the
	 * widget exists.
	 */
	private void updateZoomControls() {
		if (zoomControls != null) {
			boolean isZoomInEnabled = mapController.canZoomIn();
			boolean isZoomOutEnabled = mapController.canZoomOut();
			zoomControls.setIsZoomInEnabled(isZoomInEnabled);
			zoomControls.setIsZoomOutEnabled(isZoomOutEnabled);
		}
	}

	protected Handler getHandler() {
		return handler;
	}

	/**
	 * Without layout params, the widget wraps its content at the bottom centre; both buttons route
	 * to zoomByStep.
	 */
	private ZoomControls createZoomControls(NMapView.LayoutParams layoutParams) {
		ZoomControls controls = new ZoomControls(mapView.getContext());
		controls.setLayoutParams(layoutParams == null ? new NMapView.LayoutParams(NMapView.LayoutParams.WRAP_CONTENT, NMapView.LayoutParams.WRAP_CONTENT, NMapView.LayoutParams.BOTTOM_CENTER) : layoutParams);
		controls.setZoomSpeed(2000L);
		controls.setOnZoomInClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zoomByStep(true);
			}
		});
		controls.setOnZoomOutClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zoomByStep(false);
			}
		});
		return controls;
	}

	private void stopAnimation() {
		ZoomAnimation animation = mapController.getZoomAnimator();
		if (animation != null) {
			animation.cancelAnimation();
		}
	}

	/**
	 * The widget is built only on the first call, so layoutParams on later calls are ignored. It
	 * starts hidden, and its hide task keeps postponing itself while the widget has focus.
	 */
	protected View getZoomControls(NMapView.LayoutParams layoutParams) {
		if (zoomControls == null) {
			zoomControls = createZoomControls(layoutParams);
			zoomControls.setVisibility(View.GONE);
			hideZoomControlsTask = new Runnable() {
				@Override
				public void run() {
					if (!zoomControls.hasFocus()) {
						zoomControls.hide();
						return;
					}
					handler.removeCallbacks(hideZoomControlsTask);
					handler.postDelayed(hideZoomControlsTask, zoomControlsTimeout);
				}
			};
		}
		return zoomControls;
	}

	/**
	 * Maps the pinch scale to a level change: 3.0 or more adds two levels, 1.5 to under 3 adds
	 * one, 0.375 to under 0.75 removes one, and 0.25 to under 0.375 removes two. For example, 1.8
	 * gives +1 and 0.5 gives -1, while 0.8 to 1.49 keeps the level. The result is clamped to the
	 * controller's range. Buttons and redraw follow only if zoomToLevelFixing reports a change.
	 * geoPoint and screenPoint may be null.
	 */
	private void applyZoomLevel(NGeoPoint geoPoint, Point screenPoint) {
		if(!MathUtil.isEqual(lastScale, 1.0F)) {
			// Map the pinch scale to a zoom level step.
			int zoomLevel = mapController.getZoomLevel();
			if(lastScale >= 3.0F) {
				zoomLevel+=2;
			} else if(lastScale >= 1.5F) {
				zoomLevel+=1;
			} else if(!(lastScale >= 0.75F)) {
				if(lastScale >= 0.375F){
					zoomLevel-=1;
				} else if(lastScale >= 0.25F) {
					zoomLevel-=2;
				}
			}

			if(zoomLevel > mapController.getMaxZoomLevel()) {
				zoomLevel = mapController.getMaxZoomLevel();
			}

			if(zoomLevel < mapController.getMinZoomLevel()) {
				zoomLevel = mapController.getMinZoomLevel();
			}

			if(mapController.zoomToLevelFixing(zoomLevel, geoPoint, screenPoint)) {
				updateZoomControls();
				mapView.postInvalidate();
			}
		}
	}

	/**
	 * Commits a zoom only if a scale was applied during the gesture, but always resets the flags
	 * and scales so the next gesture starts from 1.0.
	 */
	private void endGesture(NGeoPoint geoPoint, Point screenPoint) {
		if (scaleChanged) {
			applyZoomLevel(geoPoint, screenPoint);
			showZoomControls(false);
		}
		gestureActive = false;
		scaleChanged = false;
		scaling = false;
		currentScale = 1.0F;
		lastScale = 1.0F;
	}

	/**
	 * Ignored while an animation runs. The pivot is the pinch point when zooming to a fixed point
	 * is on and the point is not (0,0); otherwise it is the centre of the visible bounds, or the
	 * view centre if panning is off. It animates from 1.0 to targetScale, then stores targetScale
	 * as lastScale so a later applyZoomLevel turns 2.0 into one level up.
	 */
	protected void animateScale(float targetScale, Point pinchPivot) {
		if (mapController.isAnimationSatate()) {
			return;
		}
		int pivotX = 0;
		int pivotY = 0;
		if (mapController.isPanAllowed()) {
			float pinchX = 0.0F;
			float pinchY = 0.0F;
			if (pinchPivot != null) {
				pinchX = pinchPivot.x;
				pinchY = pinchPivot.y;
			}
			if (mapController.isZoomToFixingPoint() && (pinchX != 0.0F || pinchY != 0.0F)) {
				pivotX = Math.round(pinchX);
				pivotY = Math.round(pinchY);
			} else {
				Rect bounds = mapController.getBoundsVisible();
				pivotX = bounds.centerX();
				pivotY = bounds.centerY();
			}
		} else {
			pivotX = mapView.getWidth() / 2;
			pivotY = mapView.getHeight() / 2;
		}
		ZoomAnimation animator = mapController.getZoomAnimator();
		if (animator != null) {
			currentScale = targetScale;
			lastScale = 1.0F;
			animator.startPinchZoom(lastScale, currentScale, pivotX, pivotY);
			lastScale = targetScale;
		}
	}
	/**
	 * Starts one preview step from lastScale to currentScale, so successive onScale calls chain
	 * without jumps.
	 */
	protected void applyScale(ZoomAnimation animation) {
		if (!Preconditions.checkNotNull(animation)) {
			return;
		}
		int pivotX = 0;
		int pivotY = 0;
		if (mapController.isPanAllowed()) {
			float fitScale = 0.0F;
			float gestureSpan = 0.0F;
			if (scaleDetector != null) {
				fitScale = scaleDetector.getScaleFactor();
				gestureSpan = scaleDetector.getScaleSpan();
			}
			if (mapController.isZoomToFixingPoint() && (fitScale != 0.0F || gestureSpan != 0.0F)) {
				pivotX = Math.round(fitScale);
				pivotY = Math.round(gestureSpan);
			} else {
				Rect bounds = mapController.getBoundsVisible();
				pivotX = bounds.centerX();
				pivotY = bounds.centerY();
			}
		} else {
			pivotX = mapView.getWidth() / 2;
			pivotY = mapView.getHeight() / 2;
		}
		animation.startPinchZoom(lastScale, currentScale, pivotX, pivotY);
	}

	/**
	 * Unlike endGesture, this commits whatever lastScale holds and recomputes the limits for the
	 * new level, but leaves the gesture flags untouched.
	 */
	protected void finishScaling(NGeoPoint geoPoint, Point screenPoint) {
		applyZoomLevel(geoPoint, screenPoint);
		updateZoomLimits();
		currentScale = 1.0F;
		lastScale = 1.0F;
	}

	/**
	 * Zooms one level about the centre of the visible bounds, or the view centre when panning is
	 * off.
	 */
	protected boolean zoomByStep(boolean zoomIn) {
		int centerX;
		int centerY;
		if (mapController.isPanAllowed()) {
			Rect visibleRect = mapController.getBoundsVisible();
			centerX = visibleRect.centerX();
			centerY = visibleRect.centerY();
		} else {
			centerX = mapView.getWidth() / 2;
			centerY = mapView.getHeight() / 2;
		}
		return zoomAt(zoomIn, centerX, centerY);
	}

	/**
	 * Each call restarts the hide timer, so the buttons stay up for a full timeout after the
	 * latest interaction.
	 */
	protected void showZoomControls(boolean requestFocus) {
		if (zoomControls != null) {
			if (zoomControls.getVisibility() == View.GONE) {
				zoomControls.show();
			}
			if (requestFocus) {
				zoomControls.requestFocus();
			}
			handler.removeCallbacks(hideZoomControlsTask);
			handler.postDelayed(hideZoomControlsTask, zoomControlsTimeout);
		}
	}

	/**
	 * The detector sees every event before the switch, so ScaleListener may already have set
	 * scaling for this event. Returns true when zooming consumed the event. Any unconsumed event
	 * with exactly two pointers is also claimed at the end.
	 */
	protected boolean handleTouchEvent(MotionEvent event) {
		if (scaleDetector == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		boolean consumed = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				multiTouch = false;
				break;

			case MotionEvent.ACTION_UP: {
				NGeoPoint centerGeo = null;
				Point centerPoint = null;
				if (scaling) {
					// The snapshot pivot is read before stopAnimation, so endGesture can zoom
					// about the point the preview used.
					ZoomAnimation animation = mapController.getZoomAnimator();
					if (animation != null) {
						centerGeo = animation.getSnapshotCenter();
						centerPoint = animation.getSnapshotPoint();
					}
					stopAnimation();
					mapController.onGestureEnd(event);
					mapView.getMapStateReporter().notifyTouchUp(event);
					consumed = true;
				} else if (multiTouch){
					// A two-finger tap without other gestures zooms out.
					if(!mapView.getMapGestureDetector().isGestureHandled()) {
						zoomByStep(false);
					}
					multiTouch = false;
					consumed = true;
				}
				// Runs even when not scaling, so leftover scale state never carries into the next
				// gesture.
				endGesture(centerGeo,centerPoint);
				break;
			}

			case MotionEvent.ACTION_MOVE:
				if (scaling) {
					consumed = true;
				}
				break;

			// A second finger landing without a pinch marks a possible two-finger tap and cancels
			// the map's own gesture so it does not pan.
			case MotionEvent.ACTION_POINTER_2_DOWN:
				if (!scaling && ScaleSupport.getInstance().getPointerCount(event) == 2) {
					multiTouch = true;
					mapView.getMapGestureDetector().cancelGesture();
					consumed = true;
				}
				break;

			// Lifting one of two fingers completes the two-finger tap here, and clearing
			// multiTouch stops ACTION_UP from zooming out a second time.
			case MotionEvent.ACTION_POINTER_2_UP:
				if (!scaling && ScaleSupport.getInstance().getPointerCount(event) == 2) {
					if(!mapView.getMapGestureDetector().isGestureHandled()) {
						zoomByStep(false);
					}
					multiTouch = false;
					mapView.getMapGestureDetector().cancelGesture();
					consumed = true;
				}
				break;

			// Same cleanup as ACTION_UP, but a cancelled two-finger tap never zooms.
			case MotionEvent.ACTION_CANCEL: {
				NGeoPoint centerGeo = null;
				Point centerPoint = null;
				if (scaling) {
					ZoomAnimation animation = mapController.getZoomAnimator();
					if (animation != null) {
						centerGeo = animation.getSnapshotCenter();
						centerPoint = animation.getSnapshotPoint();
					}
					stopAnimation();
					mapController.onGestureEnd(event);
					mapView.getMapStateReporter().notifyTouchUp(event);
					consumed = true;
				}
				endGesture(centerGeo,centerPoint);
				break;
			}
		}
		if (!consumed && ScaleSupport.getInstance().getPointerCount(event) == 2) {
			consumed = true;
		}
		return consumed;
	}

	/**
	 * Returns false without touching anything while an animation runs. With an animator, it
	 * animates only if the limit in that direction allows. Without one, it first scrolls (x,y) to
	 * the view centre, then steps the zoom; for example, in an 800x600 view a tap at (500,200)
	 * scrolls by (-100,100). The buttons are refreshed and shown even when the zoom is refused.
	 */
	protected boolean zoomAt(boolean zoomIn, int x, int y) {
		if (mapController.isAnimationSatate()) {
			return false;
		}
		ZoomAnimation animation = mapController.getZoomAnimator();
		boolean zoomApplied = false;
		
		if (animation != null) {
			boolean canZoom = zoomIn ? mapController.canZoomIn() : mapController.canZoomOut();
			if(canZoom) {
				zoomApplied = animation.startZoomTo(zoomIn, true, x, y);
			}
		} else {
			if (!mapView.isCenterPoint(x, y)) {
				int deltaX = mapView.getWidth() / 2 - x;
				int deltaY = mapView.getHeight() / 2 - y;
				this.mapController.scrollByDeltaInternal(deltaX, deltaY, false);
			}
			zoomApplied = mapController.zoomByDirection(zoomIn);
		}
		updateZoomControls();
		showZoomControls(false);
		return zoomApplied;
	}

	/**
	 * Feeds detector scale factors into currentScale and starts the live pinch preview.
	 */
	private class ScaleListener implements NMapScaleGestureDetector.OnScaleGestureListener {
		@Override
		public boolean onScale(float detectedScale) {
			currentScale *= detectedScale;
			if (!scaling) {
				// Small drift is ignored: factors 1.02 then 1.04 give 1.0608, which passes the
				// 0.05 threshold and starts scaling.
				if (Math.abs(currentScale - 1.0F) < 0.05F) {
					return true;
				}
				// Cancelling the map gesture and computing fresh limits happen once per pinch,
				// just before the first clamp.
				mapView.getMapGestureDetector().cancelGesture();
				updateZoomLimits();
				scaling = true;
			}
			currentScale = Math.max(minScale, Math.min(currentScale, maxScale));
			if (!scaleChanged) {
				scaleChanged = true;
			}
			ZoomAnimation animation = mapController.getZoomAnimator();
			if (animation != null) {
				applyScale(animation);
			}
			// Recorded after the preview so the next step starts where this one ended.
			lastScale = currentScale;
			return true;
		}
	}
}
