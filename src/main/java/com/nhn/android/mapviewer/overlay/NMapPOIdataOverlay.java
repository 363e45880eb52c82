package com.nhn.android.mapviewer.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapItemizedOverlay;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.ScaleSupport;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.nhn.android.maps.maplib.TimedValueAnimator;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;

/**
 * Overlay that shows NMapPOIdata items as markers and handles focus, tap-to-toggle, long-press
 * dispatch and drag. The NMapPOIdata is the only item store, so every structural change must go
 * through reset().
 */
public class NMapPOIdataOverlay extends NMapItemizedOverlay {

	/**
	 * Interface definition for a callback to be invoked when a NMapPOIdataOverlay state changes.
	 */
	public static interface OnStateChangeListener {

		/**
		 * Called when the focused POI item changed.
		 * 
		 * @param overlay
		 *            The POI data overlay whose focused item changed.
		 * @param item
		 *            The focused POI item.
		 */
		public void onFocusChanged(NMapPOIdataOverlay overlay, NMapPOIitem item);

		/**
		 * Called when the callout of the POI item is clicked.
		 * 
		 * @param overlay
		 *            The POI data overlay whose POI item is clicked.
		 * @param item
		 *            The clicked POI item.
		 */
		public void onCalloutClick(NMapPOIdataOverlay overlay, NMapPOIitem item);
	}

	/**
	 * Interface definition for a callback to be invoked when the info layers are cleared.
	 */
	public static interface OnInfoLayersListener {
		public void onInfoLayersCleared(NMapPOIdataOverlay overlay);
	}

	/**
	 * Interface definition for a callback to be invoked when a floating POI item has dispatched.
	 * 
	 */
	public static interface OnFloatingItemDispatchListener {

		/**
		 * Called when a dispatchable POI item stays pressed.
		 *
		 * @param overlay
		 *            The POI data overlay whose POI item is pressed.
		 * @param item
		 *            The touched POI item.
		 * @param ev
		 *            The motion event that triggered the action.
		 * @return true if the item should be hidden.
		 */
		public boolean onDispatchStart(NMapPOIdataOverlay overlay, NMapPOIitem item, MotionEvent ev);
	}

	/**
	 * Interface definition for a callback to be invoked when a floating POI item has dragged.
	 * 
	 */
	public static interface OnFloatingItemChangeListener {

		/**
		 * Called when the point of a floating POI item is changed.
		 *
		 * @param overlay
		 *            The POI data overlay whose POI item changes its point.
		 * @param item
		 *            The POI item whose point changes.
		 */
		public void onPointChanged(NMapPOIdataOverlay overlay, NMapPOIitem item);
	}

	/**
	 * Interface definition for a callback to be invoked when a NMapPOIdataOverlay is dragged.
	 */
	protected static interface OnDragItemChangeListener {

		/**
		 * Called when a dragging action is started for the NMapItemizedOverlay.
		 *
		 * @param overlay
		 *            The POI data overlay that will begin processing drag operation.
		 * @param item
		 *            The item being dragged.
		 */
		public void onDragStarted(final NMapPOIdataOverlay overlay, final NMapPOIitem item);

		/**
		 * Called when a dragging action is ended for the NMapItemizedOverlay.
		 *
		 * @param overlay
		 *            The POI data overlay that will end processing drag operation.
		 * @param item
		 *            The item being dragged.
		 */
		public void onDragEnded(final NMapPOIdataOverlay overlay, final NMapPOIitem item);
	}

	private final NMapController controller;

	private final NMapOverlayManager overlayManager;

	private OnStateChangeListener stateChangeListener;

	private OnInfoLayersListener infoLayersListener;

	private OnFloatingItemChangeListener floatingItemChangeListener;

	private OnFloatingItemDispatchListener floatingItemDispatchListener;

	private OnDragItemChangeListener dragItemChangeListener;

	private final NMapPOIdata poiData;

	private int floatingFlags;

	/**
	 * Refer to the touchableItem that is touchable.
	 */
	private NMapPOIitem touchableItem;

	private NMapPOIitem draggingItem;

	private NMapPOIitem dispatchItem;
	private MotionEvent dispatchEvent;

	/**
	 * A signal of whether this overlay is selected before going to a location.
	 */
	private boolean focusedBySelectItem;

	private final Rect dirtyRect = new Rect();
	private final Rect itemBounds = new Rect();
	private final Point dragStartPoint = new Point();
	private final Point dragPoint = new Point();

	private int touchDownX;
	private int touchDownY;

	// Animation for focused item.
	private TimedValueAnimator scaleAnimation;
	private boolean focusAnimating = false;
	private boolean focusedItemAnimationEnabled = false;

	/**
	 * Runs 250 ms after a dispatchable item is pressed, unless cancelDispatch removes it first.
	 * dispatchItem is cleared only when the listener changed the item's visibility away from VISIBLE.
	 * Otherwise it stays set until the next cancelDispatch.
	 */
	private final Runnable dispatchRunnable = new Runnable() {

		@Override
		public void run() {
			if (dispatchItem != null) {
				notifyDispatchStart(dispatchItem, dispatchEvent);
				if (dispatchItem.getVisibility() != NMapOverlayItem.VISIBLE) {
					dispatchItem = null;
				}
			}
		}
	};

	private boolean notifyMapCenterBeforeAnimEnd;

	/**
	 * NMapPOIdataOverlay constructor.
	 * 
	 * @param poiData
	 *            The POI data which will be overlaid.
	 * @param defaultMarker
	 *            Default marker using for each POI item. If null if passed, the POI item's marker should be specified.
	 * @param controller
	 *            A NMapController object for controlling the center and zoom of map.
	 * @param overlayManager
	 *            A NMapOverlayManager object which contains this NMapPOIdataOverlay.
	 */
	public NMapPOIdataOverlay(NMapPOIdata poiData, Drawable defaultMarker, NMapController controller,
			NMapOverlayManager overlayManager) {
		// A null marker is accepted here. Each item must then carry its own marker.
		super(defaultMarker);

		// A marker with no bounds yet is anchored at its bottom centre, so the tip sits on the
		// item's point.
		if (defaultMarker != null && defaultMarker.getBounds().isEmpty()) {
			NMapOverlayItem.boundCenterBottom(defaultMarker);
		}

		if (poiData == null) {
			throw new IllegalArgumentException(
					"NMapPOIdataOverlay cannot be created without instances of NMapPOIdata.");
		}

		if (controller == null) {
			throw new IllegalArgumentException(
					"NMapPOIdataOverlay cannot be created without instances of NMapController.");
		}

		this.controller = controller;
		this.overlayManager = overlayManager;
		this.poiData = poiData;
		this.notifyMapCenterBeforeAnimEnd = false;
		this.stateChangeListener = null;

		// reset() populates the items and clears focus, so the overlay is ready to draw once
		// construction ends.
		reset();
	}

	private void clearFocus() {
		// Only clears when some item is focused; -1 means nothing is focused.
		if (mLastFocusedIndex > -1)
			setSelectedIndex(-1);
	}

	@Override
	protected NMapOverlayItem createItem(int i) {
		NMapPOIitem item = poiData.getPOIitem(i);
		if (item != null) {
			// floatingFlags only accumulates here. reset() zeroes it before populating, so it
			// reflects only the items created since then.
			floatingFlags |= item.getFloatingMode();

			if (item.isTouchable()) {
				// If several items are touchable, the last one created wins.
				touchableItem = item;
			}
		}

		return item;
	}

	/**
	 * Clear the currently selected POI index.
	 */
	public void deselectFocusedPOIitem() {
		clearFocus();
	}

	@Override
	protected void drawItem(Canvas c, NMapView mapView, boolean shadow, Drawable markerIcon,
			NMapOverlayItem item) {
		// The dragged item is drawn at the finger position (dragPoint), not at its stored point,
		// until the drag ends.
		if (item == draggingItem) {
			if (mapView.isAutoRotateEnabled()) {
				c.save(Canvas.MATRIX_SAVE_FLAG);

				Matrix matrix = c.getMatrix();
				// Counter-rotates around dragPoint so the dragged marker is not turned with the
				// map. save()/restore() keep the rotation from leaking into later items.
				matrix.preRotate(-mapView.getRoateAngle(), dragPoint.x, dragPoint.y);
				c.setMatrix(matrix);
			}

			NMapOverlay.drawAt(c, markerIcon, dragPoint.x, dragPoint.y, shadow);

			if (mapView.isAutoRotateEnabled()) {
				c.restore();
			}
		} else {
			super.drawItem(c, mapView, shadow, markerIcon, item);
		}
	}

	/**
	 * Returns the nearest POI index of given point. The search starts at index 1.
	 * 
	 * @param point
	 *            The point that will be referenced to find the nearest POI.
	 * @return The nearest POI index or 0 if none is found.
	 * @see NMapPOIdata
	 */
	public int findClosestPoiIndex(NGeoPoint point) {
		// Index 0 is never examined, so a result of 0 means no candidate: the data is empty, has
		// one item, or all items are null. On equal distances the lower index is kept.
		int POI_index = 0;		
		double POI_dist = Double.MAX_VALUE;

		int size = size();
		for (int i = 1; i < size; i++) {			
			NMapOverlayItem poiItem = getPOIitemAtIndex(i);
			if (poiItem != null) {								
				double temp_distance = NMapConverter.distLoLa(point, poiItem.getPoint());
				if (POI_dist > temp_distance) {
					POI_index = i;	
					POI_dist = temp_distance;					
				}	
			}
		}		
		return POI_index;
	}

	/**
	 * Returns the event listener that listen to the focused POI state change.
	 * 
	 * @return A currently registered OnStateChangeListener object, or null if not registered one.
	 * @see OnStateChangeListener
	 */
	public OnStateChangeListener getOnStateChangeListener() {
		return stateChangeListener;
	}

	/**
	 * Returns the POI data.
	 * 
	 * @return The POI data.
	 * @see NMapPOIdata
	 */
	public NMapPOIdata getPOIdata() {
		return poiData;
	}

	/**
	 * Returns the POI item at index.
	 * 
	 * @param index
	 *            The POI item index.
	 * @return The POI item.
	 * @see NMapPOIitem
	 */
	public NMapPOIitem getPOIitemAtIndex(int index) {
		return poiData.getPOIitem(index);
	}

	/**
	 * Returns a signal of whether a map center will be notified before the animation for moving the overlay to the map
	 * center ends.
	 * 
	 * @return The signal whether a map center will be notified before the animation for moving the overlay to the map
	 *         center ends. Default value is false.
	 */
	public boolean hasNotifiedMapCenterBeforeAnimEnd() {
		return notifyMapCenterBeforeAnimEnd;
	}

	/**
	 * Returns a signal of whether this overlay is selected before going to a location.
	 * 
	 * @return The signal whether this overlay is selected before going to a location.
	 */
	public boolean isFocusedBySelectItem() {
		return focusedBySelectItem;
	}

	/**
	 * Checks if the location is in bounds of this overlay. The location is specified by geographic longitude and
	 * latitude.
	 * 
	 * @param lng
	 *            The longitude of a location. Maximum value is 180.0, and minimum value is -180.0.
	 * @param lat
	 *            The latitude of a location. Maximum value is 90.0, and minimum value is -90.0.
	 * @return true if the location is in bounds of this overlay.
	 */
	public boolean isLocationInBounds(double lng, double lat) {
		Rect bounds = super.getBoundsE6();

		int intXE6 = NGeoPoint.toLongitudeE6(lng);
		int intYE6 = NGeoPoint.toLatitudeE6(lat);

		// Edges count as outside because the comparisons are strict. Latitude grows upward, so top
		// is the larger value and the point must lie below top and above bottom.
		return (intXE6 > bounds.left) && (intXE6 < bounds.right) && (intYE6 < bounds.top) && (intYE6 > bounds.bottom);
	}

	@Override
	protected boolean onTap(int index) {
		// Tapping the already focused item again deselects it.
		setSelectedIndex(mLastFocusedIndex == index ? -1 : index);

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, NMapView mapView) {
		// While an item is being dragged, handleDrag consumes MOVE events before the base overlay
		// sees them.
		if (handleDrag(event, mapView)) {
			return true;
		}

		final int action = event.getAction();
		final int downX = (int) event.getX();
		final int downY = (int) event.getY();
		// The base class runs first so that getPressedItem() reflects this event.
		boolean result = super.onTouchEvent(event, mapView);

		if (result) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Saved so handleDrag can turn later finger positions into an offset from this
				// point.
				touchDownX = downX;
				touchDownY = downY;

				NMapPOIitem pressedItem = (NMapPOIitem) super.getPressedItem();
				if (dispatchItem == null) {
					if (pressedItem != null && pressedItem.isDispatchable()) {
						scheduleDispatch(mapView, pressedItem, event);
					}
				} else {
					// A new press while a dispatch is still pending cancels it rather than
					// scheduling another one.
					cancelDispatch(mapView);
				}

				// floating mode bit that enables dragging
				if ((floatingFlags & 8) != 0) {
					// startDrag clears draggingItem when the pressed item is null or not
					// draggable.
					startDrag(mapView, (NMapPOIitem) super.getPressedItem());
				}
				break;

			case MotionEvent.ACTION_UP:
				if (dispatchItem != null) {
					cancelDispatch(mapView);
				}
				break;
			}
		} else if (dispatchItem != null) {
			cancelDispatch(mapView);
		}

		return result;
	}

	/**
	 * Removes all POI data.
	 */
	public void removeAllPOIdata() {
		poiData.removeAllPOIdata();

		// reset() drops the dragging, dispatch and touchable references, which may point at
		// removed items, and repopulates.
		reset();
	}

	/**
	 * Removes POI data from startPOIIndex to endPOIIndex.
	 * 
	 * @param startPOIIndex
	 *            The start POI index of POI data which will be removed.
	 * @param endPOIIndex
	 *            The end POI index of POI data which will be removed.
	 */
	public void removePOIdata(int startPOIIndex, int endPOIIndex) {
		// The overlay is rebuilt only when the data reports that something was removed.
		if (poiData.removePOIdata(startPOIIndex, endPOIIndex)) {
			reset();
		}
	}

	/**
	 * Removes the POI item at index.
	 * 
	 * @param index
	 *            The POI item index.
	 */
	public void removePOIitem(int index) {
		if (poiData.removePOIitem(index)) {
			reset();
		}
	}

	/**
	 * Changes the focused POI item.
	 * 
	 * @param index
	 *            The new focused POI item index.
	 * @param autoPan
	 *            Move the map center to the POI item that is focused if true.
	 */
	public void selectPOIitem(int index, boolean autoPan) {
		// A null item from getPOIitem makes selectAndAnimate do nothing.
		selectAndAnimate(poiData.getPOIitem(index), index, autoPan, true);
	}

	/**
	 * Changes the focused POI item. findPOIitemId means the POI item id for finding the POI item that is want to be
	 * focused.
	 * 
	 * @param findPOIitemId
	 *            The POI item id for finding.
	 * @param autoPan
	 *            Move the map center to the POI item that is just focused, if true.
	 */
	public void selectPOIitemBy(int findPOIitemId, boolean autoPan) {
		int index = poiData.indexOfItemWith(findPOIitemId);
		if (index > -1) {
			selectPOIitem(index, autoPan);
		}
	}

	/**
	 * Enable or disable the animation of focused POI item.
	 * 
	 * @param enableFocusedItemAnimation
	 *            The boolean that determines if animation should run for a focused item. Default false.
	 */
	public void setEnableFocusedItemAnimation(boolean enableFocusedItemAnimation) {
		this.focusedItemAnimationEnabled = enableFocusedItemAnimation;
	}

	/**
	 * Sets the transformation matrix for the focused POI item when this overlay is drawn.
	 *
	 * @param canvas
	 *            The canvas.
	 * @param mapView
	 *            The NMapView object.
	 * @param drawingTime
	 *            The time at which this overlay is being drawn in milliseconds.
	 * @param anchorX
	 *            The x coordinate of the scale pivot.
	 * @param anchorY
	 *            The y coordinate of the scale pivot.
	 */
	@Override
	protected void setFocusedItemAnimationMatrix(Canvas canvas, NMapView mapView, long drawingTime, int anchorX,
			int anchorY) {
		// focusAnimating is raised by setSelectedIndex. Every path below lowers it when the
		// animation is off or finished, so a stale flag cannot start an animation later.
		if (focusAnimating) {
			if (focusedItemAnimationEnabled) {
				// When this check returns true, the animation is dropped without scaling.
				if (ScaleSupport.getInstance().supportsHardwareCanvas(canvas)) {
					focusAnimating = false;
				} else {
					if (scaleAnimation == null) {
						// scales the focused item from half to full size over 300 ms
						scaleAnimation = new TimedValueAnimator(new LinearInterpolator(), 300L);
						scaleAnimation.setValues(0.5f, 1.0f);
						scaleAnimation.start(true);
					}

					// Until the animation ends, the focused item is scaled around the anchor.
					// postInvalidate asks for the next frame.
					if (scaleAnimation.isExpired(drawingTime) == false) {
						float scale = scaleAnimation.getValue(drawingTime);
						Matrix matrix = canvas.getMatrix();
						matrix.preScale(scale, scale, anchorX, anchorY);
						canvas.setMatrix(matrix);

						mapView.postInvalidate();
					} else {
						focusAnimating = false;
						if (scaleAnimation.isStopped() == false) {
							scaleAnimation.stop();
							scaleAnimation = null;
						}
					}
				}
			} else {
				focusAnimating = false;
			}
		}
	}

	@Override
	public void setHidden(boolean visibility) {
		// No-op when the state is unchanged. Hiding closes this overlay's callout if the manager
		// shows one; otherwise it only drops the focus.
		if (isHidden() != visibility) {
			super.setHidden(visibility);

			if (visibility) {
				if (overlayManager.hasCalloutOverlay(this)) {
					overlayManager.clearCalloutOverlay();
				} else {
					deselectFocusedPOIitem();
				}
			}
		}
	}

	/**
	 * Sets the signal whether a map center will be notified before the animation ends.
	 * 
	 * @param notifyMapCenterBeforeAnim
	 *            Default value is false.
	 */
	public void setNotifyMapCenterBeforeAnimEnd(boolean notifyMapCenterBeforeAnim) {
		this.notifyMapCenterBeforeAnimEnd = notifyMapCenterBeforeAnim;
	}

	/**
	 * Sets the callback for floating POI item change event.
	 *
	 * @param listener
	 *            The callback that will be invoked when the point of floating POI item is changed.
	 * @see OnFloatingItemChangeListener
	 */
	public void setOnFloatingItemChangeListener(OnFloatingItemChangeListener listener) {
		this.floatingItemChangeListener = listener;
	}

	/**
	 * Sets the callback for floating POI item dispatch event.
	 *
	 * @param listener
	 *            The callback that will be invoked when a dispatchable POI item stays pressed.
	 * @see OnFloatingItemDispatchListener
	 */
	public void setOnFloatingItemDispatchListener(OnFloatingItemDispatchListener listener) {
		this.floatingItemDispatchListener = listener;
	}

	/**
	 * Sets the callback for info layers events.
	 *
	 * @param listener
	 *            The callback that will be invoked when the info layers are cleared.
	 * @see OnInfoLayersListener
	 */
	public void setOnInfoLayersListener(OnInfoLayersListener listener) {
		this.infoLayersListener = listener;
	}

	/**
	 * Sets the callback for focused POI item change event.
	 * 
	 * @param listener
	 *            The callback that will be invoked when the focused POI item is changed.
	 * @see OnStateChangeListener
	 */
	public void setOnStateChangeListener(OnStateChangeListener listener) {
		this.stateChangeListener = listener;
	}

	/**
	 * Sets the map center and zoom level which make all the POI items visible.
	 * 
	 * @param focusPOIIndex
	 *            The value passed on to NMapController#zoomToBoundsE6.
	 */
	public void showAllPOIdata(int focusPOIIndex) {
		if (overlayManager != null) {
			overlayManager.hideOverlappedView();
		}

		controller.zoomToBoundsE6(super.getBoundsE6(), focusPOIIndex);
	}

	/**
	 * Returns the POI data counts.
	 * 
	 * @return The POI data count.
	 */
	@Override
	public int size() {
		return poiData.count();
	}

	/**
	 * Updates the POI item marker.
	 * 
	 * @param index
	 *            The POI item index.
	 */
	public void updateMarkerAtIndex(int index) {
		NMapPOIitem poiItem = poiData.getPOIitem(index);
		updateMarkerForPOIitem(poiItem);
	}

	/**
	 * Updates the POI item marker.
	 * 
	 * @param item
	 *            The POI item that will be updated.
	 */
	public void updateMarkerForPOIitem(NMapPOIitem item) {
		// A null item, for example from an index with no item, is ignored.
		if (item != null) {
			super.updateMarkerForItem(item);

			overlayManager.populate();
		}
	}

	/**
	 * Reset the entire overlay state and begins overlay processing.
	 */
	private void reset() {
		// References are cleared before populate so createItem rebuilds floatingFlags and
		// touchableItem from the current data. Focus is cleared afterwards, once the items exist.
		floatingFlags = 0;
		touchableItem = null;
		draggingItem = null;
		dispatchItem = null;
		dispatchEvent = null;

		super.populate();

		super.setLastFocusedIndex(-1);
	}

	protected void notifyPointChanged(NMapPOIitem item) {
		if (floatingItemChangeListener != null) {
			floatingItemChangeListener.onPointChanged(this, item);
		}
	}

	@Override
	public boolean onTap(int screenX, int screenY, NMapView mapView) {
		boolean eventHandled = super.onTap(screenX, screenY, mapView);

		// When no item was hit, the touchable item, if any, moves to the tapped point. The tap is
		// still reported as unhandled.
		if (!eventHandled) {
			findItemsAt(screenX, screenY, mapView);
		}

		return eventHandled;
	}

	/**
	 * Remove the POI item that will be found by tag parameter.
	 * 
	 * @param tag
	 *            A tag object to find the POI item. (hint: Use setTag() method to set tag to each POI item. This tag
	 *            object can be set receiver object of calling methods. getTag() method returns the receiver object of
	 *            calling method.)
	 */
	public void removePOIitem(Object tag) {
		if (poiData.removePOIitem(tag)) {
			reset();
		}
	}

	/**
	 * Changes the focused POI item. poiItem means the POI item that is focused.
	 * 
	 * @param poiItem
	 *            A POI item that will be focused in the POI data.
	 * @param autoPan
	 *            Move the map center to the POI item that is focused if true.
	 */
	public void selectPOIitem(NMapPOIitem poiItem, boolean autoPan) {
		selectPOIitem(poiItem, autoPan, true);
	}

	/**
	 * Changes the focused POI item. findPOIitemTag means the POI item tag for finding the POI item that is want to be
	 * focused.
	 * 
	 * @param findPOIitemTag
	 *            A tag object for finding a POI item. (hint: Use setTag() method to set tag to each POI item. This tag
	 *            object can be set receiver object of calling methods. getTag() method returns the receiver object of
	 *            calling method.)
	 * @param autoPan
	 *            Move the map center to the POI item that is focused if true.
	 */
	public void selectPOIitemBy(Object findPOIitemTag, boolean autoPan) {
		int index = poiData.indexOfItemWith(findPOIitemTag);
		if (index > -1)
			selectPOIitem(index, autoPan);
	}

	/**
	 * Notifies the listener that the info layers were cleared.
	 *
	 */
	protected void notifyInfoLayersCleared() {
		if (infoLayersListener != null) {
			infoLayersListener.onInfoLayersCleared(this);
		}
	}

	/**
	 * Notifies the listener that the callout of a POI item was clicked.
	 *
	 * @param item
	 *            The clicked POI item.
	 */
	protected void notifyCalloutClick(NMapPOIitem item) {
		if (stateChangeListener != null) {
			stateChangeListener.onCalloutClick(this, item);
		}
	}

	/**
	 * Changes the focused POI item. poiItem means the POI item that is focused.
	 * 
	 * @param poiItem
	 *            A POI item that will be focused in the POI data.
	 * @param autoPan
	 *            Move the map center to the POI item that is focused if true.
	 * @param focusedBySelect
	 *            A signal of whether this overlay is selected before going to a location.
	 */
	public void selectPOIitem(NMapPOIitem poiItem, boolean autoPan, boolean focusedBySelect) {
		int index = poiData.indexOf(poiItem);
		selectAndAnimate(poiItem, index, autoPan, focusedBySelect);
	}

	/**
	 * -1 or an index with no item clears the focus. A real item is focused, and focusAnimating
	 * starts its scale-in on the following draws.
	 */
	private void setSelectedIndex(int focusPOIIndex) {
		NMapPOIitem focusPOI = poiData.getPOIitem(focusPOIIndex);

		if (focusPOI != null) {
			super.setFocus(focusPOI);

			focusAnimating = true;
		} else {
			setLastFocusedIndex(-1);
		}
	}

	private void findItemsAt(int screenX, int screenY, NMapView mapView) {
		if (touchableItem != null) {
			NMapProjection proj = mapView.getMapProjection();
			// Screen pixels become a geographic point through the current projection, so rotation
			// and zoom are taken into account.
			NGeoPoint point = proj.fromPixels(screenX, screenY);

			touchableItem.setPoint(point);

			notifyPointChanged(touchableItem);

			mapView.postInvalidate();
		}
	}

	private void cancelDispatch(NMapView mapView) {
		if (dispatchItem != null) {
			dispatchItem = null;
			dispatchEvent = null;

			// Removing the callback keeps the delayed runnable from firing for a press that has
			// ended.
			mapView.removeCallbacks(dispatchRunnable);
		}
	}

	private void startDrag(NMapView mapView, NMapPOIitem item) {
		if (item != null && item.isDraggable()) {
			draggingItem = item;

			NMapProjection proj = mapView.getMapProjection();
			// The start position is in screen pixels, derived from the item's UTM-K point.
			// handleDrag adds finger offsets to it.
			proj.toPixels(draggingItem.getPointInUtmk(), dragStartPoint);

			// itemBounds holds the marker's last drawn screen area. handleDrag uses it to
			// invalidate only what moved.
			computeItemBounds(draggingItem, dragStartPoint.x, dragStartPoint.y, itemBounds);

			dragPoint.set(dragStartPoint.x, dragStartPoint.y);

			if (dragItemChangeListener != null) {
				dragItemChangeListener.onDragStarted(this, draggingItem);
			}
		} else {
			draggingItem = null;
		}
	}

	private void scheduleDispatch(NMapView mapView, NMapPOIitem item, MotionEvent ev) {
		if (item != null && item.isDispatchable()) {
			dispatchItem = item;
			dispatchEvent = MotionEvent.obtain(ev);

			// dispatch once the item stays pressed for 250 ms
			mapView.postDelayed(dispatchRunnable, 250L);
		} else {
			dispatchItem = null;
			dispatchEvent = null;
		}
	}

	/**
	 * Notify the listener when an new item get focus.
	 * 
	 * @param item
	 *            The focused item.
	 */
	protected void notifyFocusChanged(NMapPOIitem item) {
		if (stateChangeListener != null)
			stateChangeListener.onFocusChanged(this, item);
	}

	/**
	 * Shifts the item's marker bounds to the screen point and grows them by one pixel on each
	 * side. For example, (-10,-30,10,0) at (100,200) becomes (89,169,111,201).
	 */
	private void computeItemBounds(NMapPOIitem item, int screenX, int screenY, Rect bounds) {
		bounds.set(getItemBounds(item));
		bounds.offset(screenX, screenY);
		bounds.inset(-1, -1);
	}

	private void selectAndAnimate(NMapPOIitem poiItem, int index, boolean autoPan, boolean focusedBySelect) {
		if (poiItem != null) {
			if (overlayManager != null) {
				overlayManager.hideOverlappedView();
			}

			// isFocusedBySelectItem() returns the caller's value only while setSelectedIndex runs.
			// It is false at all other times.
			this.focusedBySelectItem = focusedBySelect;
			setSelectedIndex(index);
			this.focusedBySelectItem = false;

			if (autoPan) {
				// Panning runs after the focus change, and only for a non-null item.
				controller.animateTo(poiItem, notifyMapCenterBeforeAnimEnd);
			}
		}
	}

	/**
	 * Notify the listener when a floating POI item has dispatched.
	 *
	 * @param item
	 *            The floating item.
	 * @param ev
	 *            The MotionEvent that started the dispatch.
	 */
	protected void notifyDispatchStart(NMapPOIitem item, MotionEvent ev) {
		// The item is hidden and the overlay repopulated only when the listener returns true.
		if (floatingItemDispatchListener != null && floatingItemDispatchListener.onDispatchStart(this, item, ev)) {
			item.setVisibility(NMapOverlayItem.GONE);

			overlayManager.populate();
		}
	}

	protected void setOnDragItemChangeListener(OnDragItemChangeListener listener) {
		this.dragItemChangeListener = listener;
	}

	private boolean handleDrag(MotionEvent ev, NMapView mapView) {
		if (draggingItem != null) {
			final int action = ev.getAction();
			final int screenX = (int) ev.getX();
			final int screenY = (int) ev.getY();

			// Drag position = start position + finger offset since the press. For example, start
			// (100,200), press (110,210), finger (130,205) gives (120,195).
			dragPoint.x = dragStartPoint.x + (screenX - touchDownX);
			dragPoint.y = dragStartPoint.y + (screenY - touchDownY);

			if (action == MotionEvent.ACTION_MOVE) {
				// The union of the old and new marker areas is repainted. With auto-rotate on, the
				// whole view is repainted instead.
				dirtyRect.set(itemBounds);
				computeItemBounds(draggingItem, dragPoint.x, dragPoint.y, itemBounds);
				dirtyRect.union(itemBounds);

				if (mapView.isAutoRotateEnabled())
					mapView.postInvalidate();
				else
					mapView.postInvalidate(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);

				return true;
			} else {
				// Any action other than MOVE (UP, CANCEL or another press) ends the drag. The
				// item's point is set from dragPoint, and the end is reported.
				NMapProjection proj = mapView.getMapProjection();
				NGeoPoint point = proj.fromPixels(dragPoint.x, dragPoint.y);

				draggingItem.setPoint(point);
				notifyPointChanged(draggingItem);

				if (dragItemChangeListener != null) {
					dragItemChangeListener.onDragEnded(this, draggingItem);
				}

				draggingItem = null;
			}
		}

		// Returning false lets the event that ended a drag also reach the base overlay's touch
		// handling.
		return false;
	}
}
