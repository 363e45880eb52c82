package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.norsania.mi.ocr.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This is a convenience class to simplify the task of adding a group of
 * OverlayItems displayed on top of a NMapView.
 * <p>
 * For example:
 * 
 * <pre>
 * public class MapMarkers extends NMapItemizedOverlay {
 * 	...
 * 
 * 	protected NMapOverlayItem createItem(int index) {
 * 		return new NMapOverlayItem(new NGeoPoint(lat, lng), &quot;marker text&quot;);
 * 	}
 * 
 * 	public int size() {
 * 		return size;
 * 	}
 * }
 * </pre>
 * 
 */
public abstract class NMapItemizedOverlay extends NMapOverlay {

	/**
	 * Interface definition for a callback to be invoked when an NMapOverlayItem
	 * has been focused and not been focused.
	 * 
	 * @see #setOnFocusChangeListener(OnFocusChangeListener)
	 */
	public interface OnFocusChangeListener {
		/**
		 * Callback method to be invoked when an item in this
		 * NMapItemizedOverlay has been focused and not been focused.
		 * 
		 * @param overlay
		 *            The overlay containing the item that has been focused and
		 *            not been focused.
		 * @param item
		 *            The item that has been focused and not been focused.
		 */
		void onFocusChanged(NMapItemizedOverlay overlay,
				NMapOverlayItem item);
	}

	/**
	 * Stored as (left = minLon, top = maxLat, right = maxLon, bottom = minLat), so top is greater
	 * than bottom and Rect.height() comes out negative; only populate() fills it.
	 */
	private final Rect boundsE6 = new Rect();

	private int latSpanE6;

	private int lonSpanE6;

	private OnFocusChangeListener focusChangeListener;

	/**
	 * Per-item state bits, combined in itemFlags and passed to getMarker/setState to pick the
	 * marker state.
	 */
	private static final int ITEM_FLAG_PRESSED = 0x0001;

	private static final int ITEM_FLAG_SELECTED = 0x0002;

	private static final int ITEM_FLAG_FOCUSED = 0x0004;

	/**
	 * touchState bits, one per input source, so pointer and trackball gestures are tracked
	 * independently.
	 */
	private static final int TOUCH_POINTER_0 = 0x0002;

	private static final int TOUCH_TRACKBALL = 0x0001;

	/**
	 * Only the first ten draw positions get an info layer.
	 */
	private static final int INFO_LAYERS_MAX = 10;

	/**
	 * Minimum touch size in pixels; getMinTouchBounds grows smaller marker bounds to this.
	 */
	private static final int TOUCH_MIN_OFFSET = 10;

	private int touchState;

	private int pressedIndex;

	private int selectedIndex;

	/**
	 * Index of the focused item found during the last draw(), or -1; drawFocusedItem() reads it so
	 * the focused item is painted after all others.
	 */
	private int drawFocusedIndex = -1;

	/**
	 * One flag word per item, same length as items; replaced by populate(), which clears every
	 * bit.
	 */
	private int[] itemFlags;

	/**
	 * Scratch rect returned by getMinTouchBounds; a result is only valid until the next call.
	 */
	private final Rect tempRect = new Rect();

	/**
	 * <code>true</code> if the focused {@link NMapOverlayItem} is drawn by
	 * {@link #drawFocusedItem(Canvas, NMapView, boolean)} and can be hit.
	 */
	private boolean drawFocusedItem = true;

	private final RectF screenRectF = new RectF();

	/**
	 * Anchor of the current item in screen pixels. drawItem and drawInfoLayerItem read it, so
	 * toPixels must fill it before they are called.
	 */
	private final Point pixelPoint = new Point();

	private final Point offsetPoint = new Point();

	private final Rect tempBounds = new Rect();

	private ArrayList<NMapOverlayItem> items = null;

	private boolean hiddenExceptEndItems;

	private int tappedIndex = -1;

	private NMapOverlayItem focusedItem = null;

	/**
	 * -1 means no item has focus.
	 */
	protected int mLastFocusedIndex = -1;

	private boolean infoLayersVisible;

	private final Drawable defaultMarker;

	/**
	 * Create a new ItemizedOverlay
	 * 
	 * @param marker
	 *            The default marker to be drawn over each item location.
	 */
	public NMapItemizedOverlay(Drawable marker) {
		this.defaultMarker = marker;
	}

	/**
	 * Provide a NMapOverlayItem for the item at the specified index.
	 * 
	 * @param i
	 *            Position index of the item to return.
	 */
	protected abstract NMapOverlayItem createItem(int i);

	/** Return the number of items in this overlay. */
	public abstract int size();

	/**
	 * Moves the flag from the item at oldIndex to the item at newIndex and
	 * returns the new index.
	 * 
	 * @param oldIndex
	 * @param newIndex
	 * @param flag
	 * @return
	 */
	private int updateItemFlag(int oldIndex, int newIndex, int flag) {
		// Does nothing when the index is unchanged; -1 means none on either side. Indices must be
		// within itemFlags.
		if (oldIndex != newIndex && Preconditions.checkNotNull(itemFlags)) {
			if (oldIndex != -1) {
				itemFlags[oldIndex] &= ~flag;
			}
			if (newIndex != -1) {
				itemFlags[newIndex] |= flag;
			}
		}

		return newIndex;
	}

	/**
	 * Find an item at the specified screen position.
	 * 
	 * @param x
	 *            Position X, in screen pixel.
	 * @param y
	 *            Position Y, in screen pixel.
	 * @param mapView
	 */
	private int findItemIndexAt(int x, int y, NMapView mapView) {
		// Of all hit items, picks the one whose marker centre is nearest the touch; dx = 3, dy = 4
		// gives d = 25. On equal distance the first in the list wins, which is the highest index.
		final ArrayList<Integer> indexList = findItemsAt(x, y, mapView);
		final Point localOffset = offsetPoint;
		final Iterator<Integer> iterator = indexList.iterator();
		final NMapProjection proj = mapView.getMapProjection();

		int bestIndex = -1;
		int bestDist = Integer.MAX_VALUE;

		while (iterator.hasNext()) {
			int i = iterator.next().intValue();
			final NMapOverlayItem item = items.get(i);

			/* Take absolute touch point into relative item position */
			proj.toPixels(item.getPointInUtmk(), pixelPoint);
			// Offset of the touch from the item's anchor, in the same frame as the marker bounds.
			localOffset.set(x - pixelPoint.x, y - pixelPoint.y);

			if (mapView.isAutoRotateEnabled()) {
				// On a rotated map the offset goes through the view's mapping before it is
				// compared with the marker bounds.
				mapView.mapPoint(localOffset);
			}

			/* Get the nearest point to touch point among items */
			Drawable icon = getItemDrawable(item, i);

			if (icon == null) {
				continue;
			}

			final Rect bounds = getMinTouchBounds(icon.getBounds());
			final int dx = bounds.centerX() - localOffset.x;
			final int dy = bounds.centerY() - localOffset.y;
			final int d = dx * dx + dy * dy;

			if (d < bestDist) {
				bestIndex = i;
				bestDist = d;
			}
		}

		// Recorded even when nothing was hit (-1).
		tappedIndex = bestIndex;

		return bestIndex;
	}

	private boolean setFocusByIndex(int newFocusedIndex) {
		NMapOverlayItem newFocusedItem = ((newFocusedIndex == -1) ? null
				: getItem(newFocusedIndex));
		boolean changed = setFocusInternal(newFocusedIndex, newFocusedItem);

		return changed;
	}

	@Override
	public void draw(Canvas canvas, NMapView mapView, boolean shadow) {
		if (!Preconditions.checkNotNull(itemFlags)) {
			return;
		}

		final int size = size();

		// Reset each frame so drawFocusedItem draws nothing if no focused item is met.
		drawFocusedIndex = -1;

		/* Draw in reversed order so that first item has no overdraw */
		if (size < 1) {
			return;
		}

		// Info layers are drawn before the markers, so markers paint over them.
		if (infoLayersVisible) {
			int maxDraw = Math.min(INFO_LAYERS_MAX, size);
			for (int i = 0; i < maxDraw; ++i) {
				drawInfoLayer(canvas, mapView, shadow, getIndexToDraw(i));
			}
		}

		// Reverse order: item 0 is drawn last and ends up on top. The focused item is skipped here
		// and only remembered.
		for (int i = size - 1; i >= 0; --i) {
			int index = getIndexToDraw(i);

			if ((itemFlags[index] & ITEM_FLAG_FOCUSED) == 0) {
				drawItemAt(canvas, mapView, shadow, index);
			} else {
				drawFocusedIndex = index;
			}
		}
	}

	@Override
	public void drawFocusedItem(Canvas canvas, NMapView mapView, boolean shadow) {
		// Relies on draw() having set drawFocusedIndex for this frame.
		if (drawFocusedItem) {
			int focusedIndex = drawFocusedIndex;

			if (focusedIndex >= 0) {
				drawItemAt(canvas, mapView, shadow, focusedIndex);
			}
		}
	}

	private void drawItemAt(Canvas canvas, NMapView mapView, boolean shadow,
			int index) {
		final NMapOverlayItem item = getItem(index);

		if (item.getVisibility() != View.VISIBLE) {
			return;
		}

		/* Compute relative position of item from canvas origin (0, 0) of map */
		mapView.getMapProjection().toPixels(item.getPointInUtmk(), pixelPoint);

		/* Do not draw items out of screen */
		if (screenRectF.isEmpty()) {
			// screenRectF stays empty until onSizeChanged runs, so it is sized from the view on
			// first use.
			onSizeChanged(mapView.getWidth(), mapView.getHeight());
		}

		// Culling tests only the anchor, so a marker whose anchor is off screen is not drawn even
		// if its icon would reach in.
		final boolean shouldDraw = screenRectF.contains(pixelPoint.x,
				pixelPoint.y);
		if (!shouldDraw) {
			item.setBoundsInScreen(tempBounds, pixelPoint);
			return;
		}
		final Drawable itemIconMarker = getItemDrawable(item, index);

		drawItem(canvas, mapView, shadow, itemIconMarker, item);
	}

	/**
	 * Draw a marker on a canvas for the given item. Subclasses can override
	 * this to add custom effects to the drawn item. The default implementation
	 * just draws the item's marker.
	 */
	protected void drawItem(Canvas canvas, NMapView mapView, boolean shadow,
			Drawable icon, NMapOverlayItem item) {
		/* Apply canvas transform for rotation */
		if (mapView.isAutoRotateEnabled()) {
			/*
			 * Canvas#setMatrix(Matrix) resets existing transform settings so
			 * we should save() and restore() every rotate frame.
			 */
			canvas.save(Canvas.MATRIX_SAVE_FLAG);

			// Rotates around the anchor by the negative map angle, counter to the map's rotation;
			// the matching restore() is below.
			Matrix canvasMatrix = canvas.getMatrix();
			canvasMatrix.preRotate(-mapView.getRoateAngle(), pixelPoint.x,
					pixelPoint.y);
			canvas.setMatrix(canvasMatrix);
		}

		if (screenRectF.isEmpty()) {
			onSizeChanged(mapView.getWidth(), mapView.getHeight());
		}

		Rect bounds = item.setBoundsInScreen(icon.getBounds(), pixelPoint);
		if (Preconditions.checkNotNull(bounds)) {
			final boolean intersects = screenRectF.intersects(bounds.left,
					bounds.top, bounds.right, bounds.bottom);
			if (intersects) {
				// The animation matrix is applied only to the focused item, and only while it is
				// drawn here.
				if (drawFocusedItem && focusedItem == item) {
					setFocusedItemAnimationMatrix(canvas, mapView,
							mapView.getDrawingTime(), pixelPoint.x, pixelPoint.y);
				}

				/* Draw the marker for this item. */
				drawAt(canvas, icon, pixelPoint.x, pixelPoint.y, shadow);
			}

			/* Restore canvas to original */
			if (mapView.isAutoRotateEnabled()) {
				canvas.restore();
			}
		}
	}

	/**
	 * Returns the bounds of the contained items, in E6 units.
	 */
	protected Rect getBoundsE6() {

		return boundsE6;
	}

	/**
	 * Return the currently focused item, or null if no item is focused.
	 * 
	 * @return NMapOverlayItem
	 */
	public NMapOverlayItem getFocus() {
		return focusedItem;
	}

	/**
	 * Override this method to reorder the items.
	 * 
	 * @param i
	 */
	protected int getIndexToDraw(int i) {
		return i;
	}

	/**
	 * Returns the item at the given index.
	 * 
	 * @param index
	 * @return
	 */
	protected final NMapOverlayItem getItem(int index) {
		return items.get(index);
	}

	/**
	 * Returns the bounding Rect of the item.
	 * 
	 * @param item
	 * @return Rect
	 */
	public Rect getItemBounds(NMapOverlayItem item) {
		Drawable markerFromItem = item.getMarker();
		// Marker choice: the item's own, then the default, then the item's marker for no state
		// flags.
		Drawable drawable = ((markerFromItem == null) ? defaultMarker
				: markerFromItem);

		if (drawable == null) {
			drawable = item.getMarker(0); /* Use marker for non-focused item */
		}

		return drawable.getBounds();
	}

	protected final int getLastFocusedIndex() {
		return mLastFocusedIndex;
	}

	protected int getLatSpanE6() {
		return latSpanE6;
	}

	protected int getLonSpanE6() {
		return lonSpanE6;
	}

	protected final NMapOverlayItem getPressedItem() {
		if (pressedIndex > -1) {
			return items.get(pressedIndex);
		} else {
			return null;
		}

	}

	protected final NMapOverlayItem getSelectedItem() {
		if (selectedIndex > -1) {
			return items.get(selectedIndex);
		} else {
			return null;
		}
	}

	protected boolean hitTest(NMapOverlayItem item, Drawable marker, int hitX,
			int hitY) {
		// hitX/hitY are relative to the item's anchor; tiny markers get the minimum touch size.
		final Rect bounds = getMinTouchBounds(marker.getBounds());

		return bounds.contains(hitX, hitY);
	}

	public boolean isInfoLayersVisible() {

		return infoLayersVisible;
	}

	/**
	 * Returns the item next to or before the last focused item, or null if
	 * there is none.
	 * 
	 * @param forward
	 *            <code>true</code> for the next item, <code>false</code> for
	 *            the previous one.
	 */
	protected NMapOverlayItem nextFocus(boolean forward) {
		// Steps from the last focused index without changing focus; with -1 and forward it yields
		// item 0. Past either end it returns null.
		int newIndex = mLastFocusedIndex + (forward ? 1 : -1);

		if (newIndex < 0 || newIndex >= items.size()) {
			return null;
		}

		NMapOverlayItem newFocus = getItem(newIndex);

		return newFocus;
	}

	@Override
	protected void onSizeChanged(int w, int h) {
		screenRectF.set(0, 0, w, h);
	}

	/**
	 * Fires when a tap occurs on the item at the given index. Override to
	 * react.
	 * 
	 * @param index
	 *            Index of the item which was tapped.
	 * @return <code>true</code> if the tap was handled, and <code>false</code>
	 *         otherwise.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(int x, int y, NMapView mapView) {
		final int newFocusedIndex = findItemIndexAt(x, y, mapView);
		final boolean changed = setFocusByIndex(newFocusedIndex);

		if (!changed) {
			return false;
		}

		/* Mark the tapped item as selected */
		setSelectedIndex(newFocusedIndex);

		if (newFocusedIndex != -1) {
			return onTap(newFocusedIndex);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, NMapView mapView) {
		return handleTouchEvent(false, TOUCH_POINTER_0, e, mapView,
				(int) e.getX(), (int) e.getY());
	}

	@Override
	public boolean onTrackballEvent(MotionEvent e, NMapView mapView) {
		// A trackball has no position, so the centre of the view is used as the hit point.
		return handleTouchEvent(true, TOUCH_TRACKBALL, e, mapView,
				mapView.getWidth() / 2, mapView.getHeight() / 2);
	}

	/**
	 * You must call this method from the constructor of subclasses.
	 */
	protected final void populate() {
		// Calls createItem for every index. GONE items are kept in the list but left out of the
		// bounds; if every item is GONE or there are none, min stays at MAX and max at MIN, so the
		// spans come out negative. Latitudes 37500000 and 37600000 give latSpanE6 = 100000.
		final int size = size();
		int minLat = NMapConverter.NMAP_LOCATION_MAX.getLatitudeE6();
		int maxLat = NMapConverter.NMAP_LOCATION_MIN.getLatitudeE6();
		int minLon = NMapConverter.NMAP_LOCATION_MAX.getLongitudeE6();
		int maxLon = NMapConverter.NMAP_LOCATION_MIN.getLongitudeE6();
		final ArrayList<NMapOverlayItem> list = new ArrayList<NMapOverlayItem>(
				size);

		for (int i = 0; i < size; ++i) {
			final NMapOverlayItem item = createItem(i);
			list.add(item);

			if (item.getVisibility() == View.GONE) {
				continue;
			}

			final NGeoPoint point = item.getPoint();
			minLat = Math.min(minLat, point.getLatitudeE6());
			maxLat = Math.max(maxLat, point.getLatitudeE6());
			minLon = Math.min(minLon, point.getLongitudeE6());
			maxLon = Math.max(maxLon, point.getLongitudeE6());
		}

		/* Update spans for current contained items */
		latSpanE6 = maxLat - minLat;
		lonSpanE6 = maxLon - minLon;
		boundsE6.set(minLon, maxLat, maxLon, minLat);

		/* Update contained items */
		this.items = list;
		// New flags clear pressed, selected and focused bits; focusedItem and mLastFocusedIndex
		// are left as they were.
		itemFlags = new int[size];
		selectedIndex = -1;
		pressedIndex = -1;
		touchState = 0;
	}

	/**
	 * Set whether the focused NMapOverlayItem is drawn by
	 * {@link #drawFocusedItem(Canvas, NMapView, boolean)}.
	 * 
	 * @param aF
	 *            <code>true</code> if the focused item should be drawn,
	 *            <code>false</code> otherwise.
	 */
	protected void setDrawFocusedItem(boolean aF) {
		drawFocusedItem = aF;
	}

	/**
	 * Focus the item by providing a reference of NMapOverlayItem.
	 * 
	 * @param item
	 */
	protected void setFocus(NMapOverlayItem item) {
		if (item == null) {
			setFocusInternal(-1, null);
		} else {
			int i = 0;
			for (NMapOverlayItem marker : items) {
				if (marker == item) {
					setFocusInternal(i, marker);
					break;
				}
				i++;
			}
		}

	}

	/**
	 * Draw {@link android.graphics.Matrix} instance of a canvas for animation of
	 * focused {@link NMapOverlayItem}
	 * 
	 * @param canvas
	 * @param mapView
	 * @param drawingTime
	 * @param x
	 * @param y
	 */
	protected void setFocusedItemAnimationMatrix(Canvas canvas,
			NMapView mapView, long drawingTime, int x, int y) {
	}

	/**
	 * Hide all items except end items set visibility to {@link View#GONE}
	 * 
	 * @return <code>true</code> if any item became hidden or became shown
	 */
	public boolean setHiddenExceptEndItems(boolean hidden, int focusedIndex) {
		// Returns false without touching any item when the state is unchanged.
		if (hiddenExceptEndItems == hidden) {
			return false;
		}
		hiddenExceptEndItems = hidden;
		final int last = size() - 1;
		int index = 0;
		for (NMapOverlayItem item : items) {
			// The first, last and focusedIndex items keep their visibility; with size 5 and
			// focusedIndex 2, only items 1 and 3 change. Pass -1 to keep just the ends.
			if (index == 0 || index == last || index == focusedIndex) {
				++index;
				continue;
			}
			if (hidden) {
				item.setVisibility(View.GONE);
			} else {
				item.setVisibility(View.VISIBLE);
			}
			++index;
		}

		return true;
	}

	protected void setLastFocusedIndex(int lastFocusedIndex) {
		setFocusInternal(lastFocusedIndex, null);
	}

	/**
	 * Registers a callback to be invoked when an item in this
	 * NMapItemizedOverlay has been focused and not been focused.
	 * 
	 * @param onFocusChangeListener
	 *            The callback that will run.
	 */
	public void setOnFocusChangeListener(
			OnFocusChangeListener onFocusChangeListener) {
		this.focusChangeListener = onFocusChangeListener;
	}

	/**
	 * Show all items
	 * 
	 * @see NMapOverlayItem#getVisibility()
	 * @see NMapOverlayItem#setVisibility(int)
	 */
	public void showAllItems() {
		for (NMapOverlayItem item : items) {
			item.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hide all items except currently focused item set visibility to
	 * {@link View#GONE}
	 */
	public void showFocusedItemOnly() {
		NMapOverlayItem focusedItem = getFocus();
		// Nothing changes when no item has focus.
		if (focusedItem != null) {
			for (NMapOverlayItem item : items) {
				if (focusedItem != item) {
					item.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Show info layers
	 * 
	 * @param visible
	 *            true for visible, false for hide
	 * @return <code>true</code> if any info layer become hidden or shown
	 */
	public boolean showInfoLayers(boolean visible) {
		if (!Preconditions.checkNotNull(items)) {
			return false;
		}
		// Walks items in list order; this covers the same items as draw() only while
		// getIndexToDraw is the identity.
		int maxSize = Math.min(INFO_LAYERS_MAX, size());
		if (maxSize < 1) {
			return false;
		}

		// Placed after the size check, so with no items the flag is not flipped.
		if (infoLayersVisible == visible) {
			return false;
		}

		infoLayersVisible = visible;

		int i = 0; /* The following logic is same with drawing order */
		for (NMapOverlayItem item : items) {
			if (visible) {
				// Items that are not visible or have an empty title are not turned on, but still
				// count toward maxSize.
				if (item.getVisibility() == View.VISIBLE
						&& !item.isTitleEmpty()) {
					item.setInfoLayerVisibility(View.VISIBLE);
				}
			} else {
				item.setInfoLayerVisibility(View.GONE);
			}

			if (++i >= maxSize) {
				break;
			}
		}

		return true;
	}

	/**
	 * Clears the marker of the given item so that it is fetched again when
	 * needed.
	 */
	protected void updateMarkerForItem(NMapOverlayItem item) {
		if (item != null) {
			/* Discard the old marker image */
			item.clearMarker();
		}
	}

	/**
	 * Returns the given bounds, enlarged around their center to a minimum
	 * touch size if they are smaller.
	 * 
	 * @param candidateBounds
	 * @return
	 */
	private Rect getMinTouchBounds(Rect candidateBounds) {
		int w = candidateBounds.width();
		int h = candidateBounds.height();

		// Bounds 6 x 4 at (0, 0) have centre (3, 2) and grow to (-2, -3, 8, 7).
		if (w >= TOUCH_MIN_OFFSET && h >= TOUCH_MIN_OFFSET) {
			return candidateBounds;
		} else {
			final int cx = candidateBounds.centerX();
			final int cy = candidateBounds.centerY();

			w = Math.max(TOUCH_MIN_OFFSET, w);
			final int left = cx - w / 2;
			h = Math.max(TOUCH_MIN_OFFSET, h);
			final int top = cy - h / 2;

			tempRect.set(left, top, left + w, top + h);

			return tempRect;
		}
	}

	private void setPressedIndex(int newIndex) {
		pressedIndex = updateItemFlag(pressedIndex, newIndex, ITEM_FLAG_PRESSED);
	}

	/**
	 * Returns the {@link Drawable} of {@link NMapOverlayItem}
	 * 
	 * @param item
	 * @param i
	 * @return
	 * @see #itemFlags
	 * @see NMapOverlayItem#getMarker(int)
	 * @see NMapItemizedOverlay#ITEM_FLAG_FOCUSED
	 * @see NMapItemizedOverlay#ITEM_FLAG_PRESSED
	 * @see NMapItemizedOverlay#ITEM_FLAG_SELECTED
	 */
	private Drawable getItemDrawable(NMapOverlayItem item, int i) {

		if (!Preconditions.checkNotNull(itemFlags)) {
			return null;
		}
		Drawable icon = null;
		// i must be a valid index into itemFlags.
		final int flags = itemFlags[i];
		icon = item.getMarker(flags);

		if (icon == null) {
			/*
			 * Drawable for NMapOverlayItem is null so try to use
			 * NMapItemizedOverlay's drawable
			 */
			icon = defaultMarker;

			if (icon != null) {
				/*
				 * Apply item flag to default drawable
				 */
				NMapOverlayItem.setState(icon, flags);
			} else {
				// Neither the item nor the overlay supplies a marker.
				throw new IllegalStateException(
						"You should provide a Drawable for NMapOverlayItem.");
			}
		}

		return icon;
	}

	private void drawInfoLayer(Canvas canvas, NMapView mapView, boolean shadow,
			int index) {
		NMapOverlayItem item = getItem(index);
		if (item.getVisibility() != View.VISIBLE) {
			/* No info layer should be shown if the item is gone */
			return;
		}
		if (item.getInfoLayerVisibility() != View.VISIBLE) {
			return;
		}
		final NMapProjection proj = mapView.getMapProjection();
		proj.toPixels(item.getPointInUtmk(), pixelPoint);

		if (screenRectF.isEmpty()) {
			onSizeChanged(mapView.getWidth(), mapView.getHeight());
		}

		/* Do not draw item out of screen */
		if (!screenRectF.contains(pixelPoint.x, pixelPoint.y)) {
			return;
		}
		final Drawable itemInfoLayer = item.getInfoLayer();
		if (itemInfoLayer == null) {
			return;
		}

		drawInfoLayerItem(canvas, mapView, shadow, itemInfoLayer, item);
	}

	private ArrayList<Integer> findItemsAt(int x, int y, NMapView mapView) {
		final ArrayList<NMapOverlayItem> localItems = items;
		final int size = localItems.size();

		final ArrayList<Integer> indices = new ArrayList<Integer>(size);
		final Point localOffsetPoint = offsetPoint;

		final int[] localItemFlags = itemFlags;
		if (!Preconditions.checkNotNull(localItemFlags)) {
			return indices;
		}

		final NMapProjection proj = mapView.getMapProjection();
		if (screenRectF.isEmpty()) {
			onSizeChanged(mapView.getWidth(), mapView.getHeight());
		}

		// Items that are not visible or whose anchor is off screen are never hit.
		for (int i = size - 1; i >= 0; --i) {
			final int flags = localItemFlags[i];
			// When the focused item is not drawn, it cannot be hit either.
			if (drawFocusedItem || (flags & ITEM_FLAG_FOCUSED) == 0) {
				final NMapOverlayItem ovIten = localItems.get(i);

				if (ovIten.getVisibility() != View.VISIBLE) {
					continue;
				}

				/* Do not test items out of screen */
				proj.toPixels(ovIten.getPointInUtmk(), pixelPoint);

				final boolean shouldSearch = screenRectF.contains(pixelPoint.x,
						pixelPoint.y);
				if (!shouldSearch) {
					continue;
				}

				localOffsetPoint.x = x - pixelPoint.x;
				localOffsetPoint.y = y - pixelPoint.y;

				if (mapView.isAutoRotateEnabled()) {
					mapView.mapPoint(localOffsetPoint);
				}

				final Drawable marker = getItemDrawable(ovIten, i);

				if (hitTest(ovIten, marker, localOffsetPoint.x,
						localOffsetPoint.y)) {
					indices.add(i);
				}
			}
		}
		return indices;
	}

	private void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = updateItemFlag(this.selectedIndex, selectedIndex,
				ITEM_FLAG_SELECTED);
	}

	private void drawInfoLayerItem(Canvas canvas, NMapView mapView,
			boolean shadow, Drawable icon, NMapOverlayItem item) {
		if (mapView.isAutoRotateEnabled()) {
			/*
			 * Canvas#setMatrix(Matrix) resets existing transform settings so
			 * we should save() and restore() every rotate frame.
			 */
			canvas.save(Canvas.MATRIX_SAVE_FLAG);

			Matrix canvasMatrix = canvas.getMatrix();
			canvasMatrix.preRotate(-mapView.getRoateAngle(), pixelPoint.x,
					pixelPoint.y);
			canvas.setMatrix(canvasMatrix);
		}

		if (screenRectF.isEmpty()) {
			onSizeChanged(mapView.getWidth(), mapView.getHeight());
		}

		final Rect bounds = item.getInfoLayerBoundsInScreen(icon.getBounds(),
				pixelPoint);
		if (Preconditions.checkNotNull(bounds)) {
			final boolean intersects = screenRectF.intersects(bounds.left,
					bounds.top, bounds.right, bounds.bottom);
			if (intersects) {
				/* Draw the marker for this item. */
				drawAt(canvas, icon, pixelPoint.x, pixelPoint.y, shadow);
			}

			/* Restore canvas to original */
			if (mapView.isAutoRotateEnabled()) {
				canvas.restore();
			}
		}
	}

	/**
	 * 
	 * @param newFocusIndex
	 * @param newFocusedItem
	 * @return <code>true</code> when focus has been changed also when the same
	 *         focus has been set.
	 */
	private boolean setFocusInternal(int newFocusIndex,
			NMapOverlayItem newFocusedItem) {
		// The listener hears only when the item reference changes; the focus flag is moved either
		// way.
		final boolean focusChanged = (focusedItem != newFocusedItem)
				&& (focusChangeListener != null);

		mLastFocusedIndex = updateItemFlag(mLastFocusedIndex, newFocusIndex,
				ITEM_FLAG_FOCUSED);
		focusedItem = newFocusedItem;

		if (focusChanged) {
			focusChangeListener.onFocusChanged(NMapItemizedOverlay.this,
					newFocusedItem);
		}

		// Always true, even when the focus stays the same.
		return true;
	}

	private boolean handleTouchEvent(boolean bThreadPool, int touchFlag,
			MotionEvent e, NMapView mapView, int x, int y) {
		final int action = e.getAction();
		final boolean bStartTouch = (action == MotionEvent.ACTION_DOWN);
		final boolean bTouching = bStartTouch
				|| action == MotionEvent.ACTION_MOVE;
		final int newFocusedIndex = findItemIndexAt(x, y, mapView);
		final boolean bHitItem = (newFocusedIndex != -1);

		// Trackball events select the hit item; touch events clear any selection.
		setSelectedIndex(bThreadPool ? newFocusedIndex : -1);

		if (bStartTouch) {
			int ts = touchState;
			// Only ACTION_DOWN decides whether this source is tracked. A down outside every item
			// clears the bit, so the rest of that gesture returns false.
			touchState = bHitItem ? (ts |= touchFlag) : (ts &= ~touchFlag);
		}

		final boolean handled = (touchState & touchFlag) != 0;
		if (!handled) {
			return false;
		}

		if (bTouching) {
			setPressedIndex(newFocusedIndex);

			if (mapView.getPanWithTouchMoveEvent()) {
				/* Release the touch when it moves outside every item */
				if (!bHitItem && (action == MotionEvent.ACTION_MOVE)) {
					setPressedIndex(-1);
					touchState = (touchState &= ~touchFlag);

					return false;
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			setPressedIndex(-1);

			if (bHitItem) {
				// A tap fires on release only if the release is over an item; the result of onTap
				// is not used.
				onTap(newFocusedIndex);
			}
			touchState = (touchState &= ~touchFlag);
		}

		return true;
	}

}
