/*
 * Base for a map callout bubble attached to one overlay item. It keeps per-part highlight bits,
 * turns touch and trackball events into taps on the bubble, moves the map so the bubble fits on
 * screen, and plays a short grow-in scale animation. Subclasses supply the drawing, bounds, part
 * drawables, margin, pivot and truncation test. adjustBounds moves the map and starts the
 * animation. stepAnimations advances the animation on the canvas and sets needsRedraw, which draw
 * returns so more frames follow. When auto-rotation is on, touch points are rotated around
 * mTempPoint before hit tests.
 */
package com.nhn.android.mapviewer.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.ScaleSupport;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.TimedValueAnimator;
import com.norsania.mi.ocr.Preconditions;

public abstract class NMapCalloutOverlay extends NMapOverlay {
	/**
	 * Receives the callout, the overlay and the item it was built for; onTap(int) calls it.
	 */
	public static interface OnClickListener {
		public void onClick(NMapCalloutOverlay itemCalloutOverlay, NMapOverlay itemOverlay, NMapOverlayItem item);
	}

	/**
	 * Pivot for rotating both touch points and the canvas; this class reads it but never writes
	 * it.
	 */
	protected final Point mTempPoint = new Point();
	protected final Rect mTempRect = new Rect();
	/**
	 * Hit area used by the default hitTest, compared with touch points after any rotation.
	 */
	protected final RectF mTempRectF = new RectF();

	/**
	 * Scratch point shared by rotateTouchPoint, toScreenBounds and adjustBounds; rotateTouchPoint
	 * returns it, so the next of those calls overwrites that result.
	 */
	private final Point tempPoint = new Point();

	/**
	 * Static, so setScaleAnimation turns the grow-in effect on or off for every callout at once.
	 */
	private static boolean scaleAnimationEnabled = true;

	protected NMapOverlayItem mOverlayItem;
	protected Rect mItemBounds;
	protected NMapOverlay mItemOverlay;

	/**
	 * Holds one bit per input source, 2 for touch and 1 for trackball; a bit is set on ACTION_DOWN
	 * inside the bubble and cleared on a miss, on UP, or when a move pans the map.
	 */
	protected int mInGestureMask;
	private boolean calloutAdjustToCenter = false;

	protected OnClickListener mOnClickListener;
	private int touchItemIndex;
	private int trackballItemIndex;

	/**
	 * State bits per part, 1 and 2 as passed to updateItemFlag; stays null until setItemCount gets
	 * a positive count, and hit tests and flag updates skip it while null.
	 */
	private int[] itemStates;
	private TimedValueAnimator scaleAnimator;
	private boolean needsRedraw;

	public NMapCalloutOverlay(NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds) {
		mOverlayItem = item;
		mItemBounds = itemBounds;

		mInGestureMask = 0;
		touchItemIndex = -1;
		trackballItemIndex = -1;

		mOnClickListener = null;
		mItemOverlay = itemOverlay;

		// Linear 200 ms animator; startScaleAnimation sets its range.
		scaleAnimator = new TimedValueAnimator(new LinearInterpolator(), 200L);
	}

	/**
	 * Moves a flag bit from the previous part to the new one, with -1 meaning no part, and
	 * invalidates only on a change. Example: prev 0, new 2, flag 2 clears bit 2 on itemStates[0]
	 * and sets it on itemStates[2]. The caller stores the returned index.
	 */
	private int updateItemFlag(int prevItemIndex, int itemIndex, int flag, NMapView mapView) {
		if (prevItemIndex != itemIndex) {
			if (prevItemIndex != -1) {
				itemStates[prevItemIndex] &= ~flag;
			}

			if (itemIndex != -1) {
				itemStates[itemIndex] |= flag;
			}

			mapView.postInvalidate();
		}

		return itemIndex;
	}

	/**
	 * Returns the first part whose state-specific drawable bounds contain the point, else 0 if
	 * hitTest accepts it, else -1.
	 */
	private int TODO_hitTestItem(int x, int y, NMapView mapView) {
		if (mapView.isAutoRotateEnabled()) {
			Point p = rotateTouchPoint(x, y, mapView);
			x = p.x;
			y = p.y;
		}
		
		if (itemStates != null) {
			int itemCount = itemStates.length;
			for (int i = 0; i < itemCount; i++) {
				Drawable drawable = getDrawable(i, itemStates[i]);

				if (drawable != null) {
					Rect bounds = drawable.getBounds();

					if (null != bounds && bounds.contains(x, y)) {
						return i;
					}
				}
			}
		}

		if (hitTest(x, y)) {
			return 0;
		}

		return -1;
	}

	public static void setScaleAnimation(boolean enable) {
		scaleAnimationEnabled = enable;
	}

	/**
	 * Centers the map on the item, or shifts the center just enough to bring the bubble into view;
	 * adjust picks an animated move over a jump. The scale animation starts in every case.
	 */
	public void adjustBounds(NMapView mapView, boolean adjust) {
		if (calloutAdjustToCenter) {
			NGeoPoint geoPoint = mOverlayItem.getPoint();

			if (!adjust) {
				mapView.getMapController().setMapCenter(geoPoint);
			} else {
				mapView.getMapController().animateTo(geoPoint, true);
			}
		} else {
			Rect visibleBounds = mapView.getMapController().getBoundsVisible();

			Rect bounds = getBounds(mapView);

			if (mapView.isAutoRotateEnabled()) {
				// Re-anchors the bounds at the screen position of their bottom center so they
				// compare with the visible area.
				bounds = toScreenBounds(mapView, bounds);
			}

			int margin = getMarginX();
			boolean titleTruncated = isTitleTruncated();

			// Nothing moves when the bubble already fits and its title is whole.
			if (visibleBounds.contains(bounds) == false || titleTruncated == true) {
				int centerX;
				int centerY;

				if (titleTruncated == false && bounds.width() < visibleBounds.width()) {
					// bounds의 크기가 지도가 표시되는 영역(visible bounds)보다 작은 경우에는
					// 지도에 표시되는 영역에 꽉차게 표시되도록 중심점을 수정함.

					int offsetX = 0;

					if (bounds.left < visibleBounds.left) {
						// Example: visible left 0, bubble left -30, margin 10 gives offsetX 40;
						// moving the center 40 pixels left shifts the bubble right so it sits 10
						// pixels inside the edge.
						offsetX = visibleBounds.left - bounds.left + margin;
					} else if (bounds.right > visibleBounds.right) {
						offsetX = visibleBounds.right - bounds.right - margin;
					}

					centerX = visibleBounds.centerX() - offsetX;
				} else {
					// A truncated title or a bubble wider than the view centers on the bubble
					// instead.
					centerX = bounds.centerX();
				}

				int offsetY = 0;

				// Vertical placement follows the same rule as the horizontal one, but with no size
				// check.
				if (bounds.top < visibleBounds.top) {
					offsetY = visibleBounds.top - bounds.top + margin;
				} else if (bounds.bottom > visibleBounds.bottom) {
					offsetY = visibleBounds.bottom - bounds.bottom - margin;
				}

				centerY = visibleBounds.centerY() - offsetY;

				NGeoPoint geoPoint;

				// The screen point must go back to unrotated map pixels before the projection can
				// turn it into a coordinate.
				if (mapView.isAutoRotateEnabled()) {
					tempPoint.x = centerX;
					tempPoint.y = centerY;
					mapView.mapPointFromScreen(tempPoint);
					geoPoint = mapView.getMapProjection().fromPixels(tempPoint.x, tempPoint.y);
				} else {
					geoPoint = mapView.getMapProjection().fromPixels(centerX, centerY);
				}

				if (adjust == false) {
					mapView.getMapController().setMapCenter(geoPoint);
				} else {
					mapView.getMapController().animateTo(geoPoint, true);
				}
			}
		}

		startScaleAnimation(mapView);
	}

	@Override
	public boolean draw(Canvas canvas, NMapView mapView, boolean shadow, long when) {
		// Cleared every frame; only stepAnimations sets it again.
		needsRedraw = false;

		// Nothing is drawn in the shadow pass; save and restore keep matrix changes from reaching
		// later overlays.
		if (!shadow) {
			canvas.save();

			drawCallout(canvas, mapView, shadow, when);

			canvas.restore();
		}

		return needsRedraw;
	}

	protected int getItemCount() {
		return (null != itemStates) ? itemStates.length : 0;
	}

	/**
	 * No bounds check: the index must be below getItemCount.
	 */
	protected int getItemState(int itemIndex) {
		return itemStates[itemIndex];
	}

	protected boolean hitTest(int x, int y) {
		return mTempRectF.contains(x, y);
	}

	/**
	 * A hidden callout counts as outside; otherwise any overlap with the visible area is enough.
	 */
	public boolean isCalloutInVisibleBounds(NMapView mapView) {
		if (isHidden() == false) {
			Rect visibleBounds = mapView.getMapController().getBoundsVisible();

			Rect bounds = getBounds(mapView);

			if (mapView.isAutoRotateEnabled()) {
				bounds = toScreenBounds(mapView, bounds);
			}

			return Rect.intersects(visibleBounds, bounds);
		}

		return false;
	}

	/**
	 * The index is ignored and the listener gets the whole item; true is returned even with no
	 * listener, so the tap is consumed.
	 */
	protected boolean onTap(int itemIndex) {
		if (null != mOnClickListener) {
			mOnClickListener.onClick(this, mItemOverlay, mOverlayItem);
		}

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, NMapView mapView) {
		// Touch uses gesture bit 2 and the event position.
		return TODO_processGestureEvent(false, 2, event, mapView, (int) event.getX(),
				(int) event.getY());
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event, NMapView mapView) {
		// Trackball uses gesture bit 1 and the view center as its point.
		return TODO_processGestureEvent(true, 1, event, mapView, mapView.getWidth() / 2,
				mapView.getHeight() / 2);
	}

	public void setCalloutAdjustToCenter(boolean adjustToCenter) {
		calloutAdjustToCenter = adjustToCenter;
	}

	protected void setItemCount(int itemCount) {
		// A zero or negative count leaves itemStates as it was.
		if (itemCount > 0) {
			itemStates = new int[itemCount];
		}
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	/**
	 * Rotates the canvas by the negated map angle around mTempPoint, then scales it around the
	 * subclass pivot while the animation runs.
	 */
	protected void stepAnimations(Canvas canvas, NMapView mapView, long when) {
		if (mapView.isAutoRotateEnabled()) {
			Matrix matrix = canvas.getMatrix();
			float degree = -mapView.getRoateAngle();
			matrix.preRotate(degree, mTempPoint.x, mTempPoint.y);

			canvas.setMatrix(matrix);
		}

		// This skips both the scale step and the redraw request for canvases rejected by ScaleSupport.
		if (scaleAnimationEnabled && ScaleSupport.getInstance().supportsHardwareCanvas(canvas)) {
			return;
		}

		if (scaleAnimationEnabled && Preconditions.checkNotNull(scaleAnimator)) {
			// When the animator reports done, isStopped() decides whether to stop without redrawing or to
			// reset through stop(), which still requests one more frame.
			if (scaleAnimator.isExpired(when) == true) {
				if (scaleAnimator.isStopped()) {
					return;
				} else {
					scaleAnimator.stop();
				}
			} else {
				PointF pivot = getSclaingPivot();
				// Runs from 0.5 up to 1.0 over the animator's duration.
				float scale = scaleAnimator.getValue(when);

				Matrix matrix = canvas.getMatrix();
				matrix.preScale(scale, scale, pivot.x, pivot.y);

				canvas.setMatrix(matrix);
			}

			needsRedraw = true;
		}
	}

	/**
	 * Shifts the point relative to mTempPoint, passes it through mapPoint, and shifts it back;
	 * callers copy x and y at once because tempPoint is shared.
	 */
	private Point rotateTouchPoint(int x, int y, NMapView mapView) {
		if (mapView.isAutoRotateEnabled()) {
			tempPoint.x = x - mTempPoint.x;
			tempPoint.y = y - mTempPoint.y;
			
			mapView.mapPoint(tempPoint);
			x = tempPoint.x + mTempPoint.x;
			y = tempPoint.y + mTempPoint.y;
		}

		tempPoint.x = x;
		tempPoint.y = y;
		
		return tempPoint;
	}
	
	private void TODO_updateTrackballItem(int itemIndex, NMapView mapView) {
		if (itemStates != null) {
			trackballItemIndex = updateItemFlag(trackballItemIndex, itemIndex, 1, mapView);
		}
	}

	protected abstract void drawCallout(Canvas canvas, NMapView mapView, boolean shadow, long when);

	protected abstract Rect getBounds(NMapView mapView);

	protected abstract Drawable getDrawable(int itemIndex, int itemState);

	protected abstract int getMarginX();

	protected abstract PointF getSclaingPivot();

	protected abstract boolean isTitleTruncated();

	@Override
	public boolean onTap(int x, int y, NMapView mapView) {
		if (mapView.isAutoRotateEnabled()) {
			Point p = rotateTouchPoint(x, y, mapView);
			
			x = p.x;
			y = p.y;
		}
		
		if (hitTest(x, y)) {
			return onTap(0);
		}

		return false;
	}

	/**
	 * Keeps width and height but moves the rect so its bottom center sits at the screen position
	 * of the old one. It changes the given Rect in place. Example: a 100 by 40 rect whose anchor
	 * maps to (300, 500) becomes 250, 460, 350, 500.
	 */
	private Rect toScreenBounds(NMapView mapView, Rect bounds) {
		tempPoint.x = bounds.centerX();
		tempPoint.y = bounds.bottom;

		mapView.mapPointToScreen(tempPoint);

		int width = bounds.width();
		int height = bounds.height();

		bounds.left = tempPoint.x - width / 2;
		bounds.top = tempPoint.y - height;
		bounds.right = bounds.left + width;
		bounds.bottom = bounds.top + height;

		return bounds;
	}

	private void TODO_updateTouchItem(int itemIndex, NMapView mapView) {
		if (itemStates != null) {
			touchItemIndex = updateItemFlag(touchItemIndex, itemIndex, 2, mapView);
		}
	}

	private void startScaleAnimation(NMapView mapView) {
		if (scaleAnimationEnabled && Preconditions.checkNotNull(scaleAnimator)) {
			scaleAnimator.setValues(0.5f, 1.0f);
			scaleAnimator.start(true);

			// Asks for the first frame so the animation begins without waiting for other redraws.
			mapView.postInvalidate();
		}
	}

	/**
	 * Shared by touch and trackball. DOWN decides whether this source's gesture belongs to the
	 * callout, DOWN and MOVE refresh highlights, and UP inside the bubble taps it. Returning true
	 * keeps the event from the map.
	 */
	private boolean TODO_processGestureEvent(boolean trackballEvent, int gestureMask, MotionEvent event,
			NMapView mapView, int x, int y) {
		int action = event.getAction();

		boolean demandUpdate;
		boolean actionDown;

		if (action == MotionEvent.ACTION_DOWN) {
			actionDown = true;
			demandUpdate = true;
		} else {
			actionDown = false;
			demandUpdate = action == MotionEvent.ACTION_MOVE;
		}

		// touch marker index
		int itemIndex = TODO_hitTestItem(x, y, mapView);
		boolean contains = itemIndex != -1;

		// trackball marker index
		int trackballItemIndex = -1;

		if (trackballEvent) {
			trackballItemIndex = itemIndex;
		}

		// With more than one pointer the gesture counts as a miss, so pinches reach the map.
		if (ScaleSupport.getInstance().getPointerCount(event) > 1) {
			TODO_updateTrackballItem(-1, mapView);

			itemIndex = -1;
			contains = false;
		}

		TODO_updateTouchItem(trackballItemIndex, mapView);

		if (actionDown) {
			if (contains) {
				mInGestureMask |= gestureMask;
			} else {
				mInGestureMask &= ~gestureMask;
			}
		}

		boolean isInGesture = (mInGestureMask & gestureMask) != 0;

		if (isInGesture) {
			if (demandUpdate) {
				TODO_updateTrackballItem(itemIndex, mapView);

				// 지도 패닝 처리
				if (mapView.getPanWithTouchMoveEvent() && !contains && action == MotionEvent.ACTION_MOVE) {
					TODO_updateTrackballItem(-1, mapView);

					// Dropping the bit makes later events of this gesture return false and go to
					// the map.
					mInGestureMask &= ~gestureMask;

					isInGesture = false;
				}
			} else if (action == MotionEvent.ACTION_UP) {
				TODO_updateTrackballItem(-1, mapView);

				if (contains) {
					onTap(itemIndex);
				}

				// The gesture ends on UP whether or not it hit.
				mInGestureMask &= ~gestureMask;
			}
		}

		return isInGesture;
	}

}
