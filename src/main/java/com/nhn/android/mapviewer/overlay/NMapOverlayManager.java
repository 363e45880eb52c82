/*
 * Keeps the overlays of one NMapView in order and owns the single callout shown for the focused
 * POI item. Overlays added through the manager go into the list returned by mapView.getOverlays(),
 * ordered either by z-position or just below the callout, depending on the static
 * useOverlayZPosition switch. The focus listener attached to POI data overlays removes the old
 * callout and builds a new one, first trying a listener-supplied View and falling back to an
 * NMapCalloutOverlay. When several items overlap at the focused spot, it instead animates the map
 * and opens an overlapped-item list held in overlappedHandler. Flags such as hideFocusedCallout,
 * focusVisibleExclusively and overlayExclusive change how focus and visibility behave.
 */
package com.nhn.android.mapviewer.overlay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapItemizedOverlay;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.maps.overlay.NMapPathData;
import com.norsania.mi.ocr.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NMapOverlayManager {

	public interface OnCalloutOverlayListener {
		public NMapCalloutOverlay onCreateCalloutOverlay(NMapOverlay itemOverlay, NMapOverlayItem overlayItem, Rect itemBounds);
	}
	
	public interface OnCalloutOverlayViewListener {
		public View onCreateCalloutOverlayView(NMapOverlay itemOverlay, NMapOverlayItem overlayItem, Rect itemBounds);
	}

	/**
	 * Returning false from willShowOverlappedView does not show the list; the manager sets
	 * overlappedViewDeferred, and showOverlappedView can open it later.
	 */
	public interface OnOverlappedItemsListener {
		public boolean willShowOverlappedView(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem poiItem);
	}

	/**
	 * Implemented only by overlappedViewShower, which the constructor installs when overlapped
	 * items are supported; it is called with the tracker's item set and the focused item.
	 */
	private interface OverlappedViewListener {
		public void show(OverlappedItemSet overlappedItemSet, NMapPOIdataOverlay poiDataOverlay, NMapPOIitem focusedItem);
	}

	/**
	 * A callout View returned by OnCalloutOverlayViewListener gets click forwarding, deferred
	 * positioning and visibility checks only when it also implements this interface.
	 */
	public interface CalloutOverlayViewInterface {
		public void setOnClickListener(NMapCalloutOverlay.OnClickListener onClickListener);

		/**
		 * Adjust the view bounds to fit the callout anchor point. 
		 * 
		 * @param mapView map view
		 * @param anchorRefresh If true, must refresh its own bounds and adjust it to the anchor point.
		 * @param moveToCenter If true, must change the bounds to set the focused item's anchor point to the center of the map view.
		 */
		public void adjustBounds(NMapView mapView, boolean anchorRefresh, boolean moveToCenter);
		
		/**
		 * hasCalloutOverlay uses this to report false when the view-based callout has left the
		 * visible area.
		 */
		public boolean isCalloutViewInVisibleBounds(NMapView mapView);
	}

	private final Context context;

	private final NMapView mapView;

	/**
	 * Holds the list from mapView.getOverlays(); every add, insert and remove done by the manager
	 * goes through this reference.
	 */
	private final List<NMapOverlay> overlays;

	private final NMapResourceProvider resourceProvider;

	private final boolean overlappedSupported;

	/**
	 * At most one callout exists at a time, either this overlay or calloutView; showCalloutForItem
	 * builds one only when both are null.
	 */
	private NMapCalloutOverlay calloutOverlay;

	private View calloutView;

	/**
	 * Overlay owning the current focus; the focus listener sets it, and deselectFocusedItem,
	 * removeOverlay and clearOverlays reset it.
	 */
	private NMapPOIdataOverlay focusedPOIdataOverlay;

	private boolean moveFocusedToCenter;
	
	private boolean hideFocusedCallout;
	
	private boolean focusVisibleExclusively;

	private boolean overlayExclusive;

	private boolean deselectOnTap;

	private OnCalloutOverlayListener calloutOverlayListener;
	
	private OnCalloutOverlayViewListener calloutOverlayViewListener;

	private OnOverlappedItemsListener overlappedItemsListener;

	private OverlappedViewListener overlappedViewListener;

	private OverlappedItemTracker overlappedTracker;

	private NMapOverlappedPOIdataHandler overlappedHandler;

	/**
	 * True from the start of the animateTo in overlappedViewShower until its completion runnable
	 * runs; hideOverlappedView clears it, so the list is not shown when the animation ends.
	 */
	private boolean overlappedAnimating;

	/**
	 * Set when OnOverlappedItemsListener declines to show the overlapped list; showOverlappedView
	 * consumes it, and isOverlappedItem reports true while it is set.
	 */
	private boolean overlappedViewDeferred;

	/**
	 * Shared by every manager: when true, overlays are ordered by getZPosition(); when false, new
	 * overlays go just below the callout overlay, or at fixed indexes in the create methods.
	 */
	public static boolean useOverlayZPosition = true;

	// 콜아웃 클릭 리스너
	private final NMapCalloutOverlay.OnClickListener calloutClickListener = new NMapCalloutOverlay.OnClickListener() {
		// Click on either form of callout; only POI data overlays are notified, and a null item is
		// rejected with IllegalArgumentException.
		public void onClick(NMapCalloutOverlay calloutOverlay, NMapOverlay itemOverlay, NMapOverlayItem overlayItem) {
			if (overlayItem == null) {
				throw new IllegalArgumentException("NMapCalloutOverlay.OnClickListener should have a valid overlayItem.");
			}
			if (itemOverlay instanceof NMapPOIdataOverlay) {
				((NMapPOIdataOverlay)itemOverlay).notifyCalloutClick((NMapPOIitem)overlayItem);
			}
		}
	};

	private final NMapItemizedOverlay.OnFocusChangeListener focusChangeListener = new NMapItemizedOverlay.OnFocusChangeListener() {

		// Called by a POI data overlay when its focused item changes, with a null item meaning
		// focus was lost. It drops the current callout, closes any overlapped list, builds a
		// callout for the new item, updates focusedPOIdataOverlay and deselects the previously
		// focused overlay.
		public void onFocusChanged(NMapItemizedOverlay itemOverlay, NMapOverlayItem overlayItem) {
			// An overlay that is not the focused one losing its focus only gets notified; the
			// callout and focus state of the focused overlay are left alone.
			if (focusedPOIdataOverlay != itemOverlay && overlayItem == null) {
				if (itemOverlay instanceof NMapPOIdataOverlay) {
				    NMapPOIdataOverlay poiDataOverlay = (NMapPOIdataOverlay)itemOverlay;
				    poiDataOverlay.notifyFocusChanged((NMapPOIitem)overlayItem);
				}
			    return;
			}

			// The returned flag is passed on to showCalloutForItem, so a callout that was removed
			// still counts as an update and leads to an invalidate.
			boolean removed = removeCallout();

			if (overlappedHandler != null) { // 중첩 목록 닫기
				// A new item in the overlay that already has focus clears focusedPOIdataOverlay
				// here; it is set again below.
				if (focusedPOIdataOverlay == itemOverlay && overlayItem != null) {
					focusedPOIdataOverlay = null;
				}
				hideOverlappedView();
			}

			// 포커스 선택 시 콜아웃을 만들 경우
			boolean keepSelected = true;

			// Items that are not NMapPOIitem keep the default of true; an item whose
			// isKeepSelected() is false gets no callout and is deselected again after the
			// notification below.
			if (overlayItem != null) {
				if (overlayItem instanceof NMapPOIitem) {
					keepSelected = ((NMapPOIitem)overlayItem).isKeepSelected();
				}
			}

			boolean updated = true;
			if (keepSelected && overlayItem != null) {
				updated = showCalloutForItem(itemOverlay, overlayItem, removed);
			}

			NMapPOIdataOverlay old = focusedPOIdataOverlay;
			// Focus is cleared only when no item was chosen and no overlapped handler remains; a
			// handler still in place after hideOverlappedView (while animating) keeps this overlay
			// focused.
			if (overlayItem == null && overlappedHandler == null) {
				focusedPOIdataOverlay = null;
			} else {
				focusedPOIdataOverlay = (NMapPOIdataOverlay)itemOverlay;
			}

			// 이전의 초점 잃기
			if (old != null && old != itemOverlay) {
				old.deselectFocusedPOIitem();
			}

			// When showCalloutForItem reports no change, the notification and redraw are skipped.
			if (updated) {
				if (itemOverlay instanceof NMapPOIdataOverlay) {
				    NMapPOIdataOverlay poiDataOverlay = (NMapPOIdataOverlay)itemOverlay;
					poiDataOverlay.notifyFocusChanged((NMapPOIitem)overlayItem);

					if (!keepSelected) {
						poiDataOverlay.deselectFocusedPOIitem();
					}
				}

				mapView.invalidate();
			}
		}
	};

	private final NMapPOIdataOverlay.OnDragItemChangeListener dragItemChangeListener = new NMapPOIdataOverlay.OnDragItemChangeListener() {

		// Removes any callout while an item is dragged; onDragEnded builds it again at the new
		// place.
		public void onDragStarted(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem poiItem) {
			if (calloutOverlay != null) {
				if (removeOverlay(calloutOverlay)) {
					mapView.postInvalidate();
				}
				calloutOverlay = null;
			}

			removeCalloutView();
        }

		public void onDragEnded(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem poiItem) {
			// A callout that already exists is kept as it is and not rebuilt.
			if (calloutOverlay != null || calloutView != null) {
				return;
			}

			if (poiItem != null) {
	            Rect itemBounds = poiDataOverlay.getItemBounds(poiItem);

				// Items with an empty title get no callout, the same rule showCalloutForItem uses.
				if (!poiItem.isTitleEmpty()) {
					calloutView = createCalloutView(poiDataOverlay, poiItem, itemBounds);
					if (calloutView == null) {
				        calloutOverlay = createCalloutOverlay(poiDataOverlay, poiItem, itemBounds);
					}
					mapView.postInvalidate();
				}
			}
        }
	};

	private final OverlappedViewListener overlappedViewShower = new OverlappedViewListener() {
		// Creates the overlapped-list handler, then scrolls the map so the list fits above the
		// focused item, and shows the list only after the scroll animation ends.
		public void show(final OverlappedItemSet itemSet, final NMapPOIdataOverlay poiDataOverlay, NMapPOIitem focusedItem) {
			NMapPOIitem poiItem = focusedItem;
			Rect itemBounds = poiDataOverlay.getItemBounds(poiItem);

			// 초점 표시 중첩 관리
			overlappedHandler = new NMapOverlappedPOIdataHandler(mapView.getContext(), mapView, itemSet, resourceProvider, NMapOverlayManager.this);

			// 초점 위치를 화면 좌표로 변환
		 	Point p = mapView.getMapProjection().toPixels(poiItem.getPointInUtmk(), null);

		 	// With auto-rotate on, the projected point is moved into rotated screen space so the
		 	// vertical offsets below are applied on screen, then mapped back before fromPixels.
		 	if (mapView.isAutoRotateEnabled()) {
			 	mapView.mapPointToScreen(p);
		 	}

			// 초점 하단 앵커 높이만큼 이동
			p.y = (int)(p.y - itemBounds.height() * poiItem.getAnchorYRatio());

			// 중첩 콜아웃 목록의 y축 관리
			p.y -= overlappedHandler.getListOffsetY();

		 	if (mapView.isAutoRotateEnabled()) {
		 		mapView.mapPointFromScreen(p);
		 	}

		 	NGeoPoint geoPoint = mapView.getMapProjection().fromPixels(p.x, p.y);

		 	overlappedAnimating = true; // 에니메이션
			mapView.getMapController().animateTo(geoPoint, new Runnable() {

				public void run() {

					// Skipped when hideOverlappedView or onSizeChanged cleared the flag during the
					// animation, so a cancelled list is never shown.
					if (overlappedAnimating) {

						overlappedAnimating = false;

						if (overlappedHandler != null) {
							overlappedHandler.show();
						}
					}
				}
			});
       }
	};

	public NMapOverlayManager(Context context, NMapView mapView, NMapResourceProvider resourceProvider) {

		this.context = context;
		this.mapView = mapView;
		// Later reads of mapView.getOverlays() in this class are compared and edited alongside
		// this reference.
		this.overlays = mapView.getOverlays();

		this.calloutOverlay = null;
		this.focusedPOIdataOverlay = null;

		this.resourceProvider = resourceProvider;

		this.moveFocusedToCenter = false;
		this.hideFocusedCallout = false;
		this.focusVisibleExclusively = false;

		// The overlapped tracker and list are used only when
		// OverlappedItemTracker.isSupported(context) is true; otherwise overlappedTracker and
		// overlappedViewListener stay null.
		overlappedSupported = OverlappedItemTracker.isSupported(context);
		if (overlappedSupported) {
			this.overlappedTracker = new OverlappedItemTracker();
			setOverlappedViewListener(this.overlappedViewShower);
    	}

		// Without overlapped support, a tap that clears focus makes showCalloutForItem report an
		// update by default.
		this.deselectOnTap = !overlappedSupported;
	}

	/**
	 * Returns the index of the first overlay with a strictly larger z-position, or -1. Example: z
	 * list [1000, 3000, 7000] and a new z of 3000 gives 2, after the existing 3000, so equal z
	 * values keep their add order; a new z of 9000 gives -1.
	 */
	private int findZOrderIndex(NMapOverlay overlay) {
		int len = overlays.size();

		for (int i=0; i < len; i++) {
			NMapOverlay tempOverlay = overlays.get(i);

			if (overlay.getZPosition() < tempOverlay.getZPosition()) {
				return i;
			}
		}

		return -1;
	}

	public void addOverlay(NMapOverlay overlay) {
		// When Preconditions.checkNotNull reports false, nothing is added.
		if (!Preconditions.checkNotNull(overlay)) {
			return;
		}

		if (useOverlayZPosition) {
			// The duplicate check runs only in z-position mode; the other mode can add the same
			// overlay twice.
			if (hasOverlay(overlay)) {
				return;
			}
			int len = overlays.size();
			int zindex = findZOrderIndex(overlay);

			// An index of -1 from findZOrderIndex falls through to the append below, putting the
			// overlay last.
			if (0 <= zindex && zindex < len) {
				insertOverlay(overlay, zindex);
				return;
			}
		}
		else {
			// Keeps new overlays below an existing callout overlay; with no callout in the list,
			// the overlay is appended.
			if (calloutOverlay != null) { // 콜아웃(callout) 레이어가 있을 경우
				int index = overlays.indexOf(calloutOverlay);
				if (index > -1) { // 추가 레이어를 콜아웃 레이어 아래에 삽입
					insertOverlay(overlay, index);
					return;
				}
			}
		}

		overlays.add(overlay);
		mapView.invalidate();
    }

	/**
	 * Attaching the listeners is what lets this manager drive callouts and drag handling for the
	 * overlay.
	 */
	public void addOverlayAndSetListener(NMapPOIdataOverlay overlay) {
		addOverlay(overlay);
		attachFocusListeners(overlay);
	}

	/**
	 * Reports false while the map controller is animating or while an overlapped-item handler
	 * exists.
	 */
	public boolean canRefreshOverlayData() {

    	// 지도 뷰가 에니메이션(animation) 상태일 경우 false 반환
		if (mapView.getMapController().isAnimationSatate()) {
			return false;
		}

		if (overlappedHandler != null) {
			return false;
		}

    	return true;
	}

	public boolean canRefreshOverlayData(boolean withCallout) {

		// With withCallout true, an open callout in either form also blocks a refresh.
		if (withCallout && (calloutOverlay != null || calloutView != null)) {
			return false;
		}

		return canRefreshOverlayData();
	}

	/**
	 * Closes the overlapped list with animation, then removes the callout and deselects the
	 * focused overlay, if any.
	 */
	public void clearCalloutOverlay() {
		hideOverlappedView();

		deselectFocusedItem();
	}

	public void clearCalloutOverlayWith(NMapPOIdataOverlay poiDataOverlay) {
		hideOverlappedView();

		// The overlapped list is closed in every case, but focus is cleared only when the given
		// overlay holds it.
		if (poiDataOverlay == focusedPOIdataOverlay) {
			deselectFocusedItem();
		}
	}

	/**
	 * Clear overlays on the map view.
	 * Only persistent overlays will not be removed.
	 */
	public void clearOverlays() {
		// The callout overlay is not removed from the list one by one, because the list is cleared
		// below; only the reference is dropped.
		removeCalloutView();

		calloutOverlay = null;
		focusedPOIdataOverlay = null;

		List<NMapOverlay> overlays = mapView.getOverlays();
		List<NMapOverlay> persistOverlays = new ArrayList<NMapOverlay>();

		// 영속 레이어 유지
		for (NMapOverlay overlay : overlays) {
			if (overlay.isPersistent()) {
				persistOverlays.add(overlay);
			}
			else {
				// Overlays about to be dropped get their info layers cleared through
				// hideInfoLayers.
				hideInfoLayers(overlay);
			}
		}

		this.overlays.clear();

		if (persistOverlays.size() > 0) {
			for (NMapOverlay overlay : persistOverlays) {
				// Persistent overlays are added back through addOverlay, so in z-position mode
				// they are placed in z order again.
				addOverlay(overlay);
			}
		}

		populate();

		hideOverlappedView();
	}

	/**
	 * Create a persistent overlay for showing current location.
	 * 
	 * @param locationManager The location manager for current location service.
	 * @param compassManager The compass manager for compass mode service.
	 * @return The overlay created for showing current location.
	 */
	public NMapMyLocationOverlay createMyLocationOverlay(NMapLocationManager locationManager, NMapCompassManager compassManager) {
		NMapMyLocationOverlay overlay = new NMapMyLocationOverlay(context, mapView, locationManager, compassManager, resourceProvider);
		// With the default z-positions, 5000 puts it above paths (1000) and radius overlays (3000)
		// and below POI overlays (7000) and the callout.
		overlay.setZPosition(5000);
		if (useOverlayZPosition) {
			addOverlay(overlay);
			return overlay;
		}

		// Without z-ordering, it goes right after the last overlay drawn on a snapshot. Example:
		// [A snapshot, B, C snapshot, D] gives index 3, just before D; with no such overlay it
		// goes to index 0.
		int index = 0;
		int i = 0;
		List<NMapOverlay> overlays = mapView.getOverlays();
		Iterator<NMapOverlay> iterator = overlays.iterator();
		while (iterator.hasNext()) {
			NMapOverlay o = iterator.next();
			if (o.isDrawnOnSnapshot()) {
				index = i + 1;
			}
			i++;
		}

		insertOverlay(overlay, index);

		return overlay;
	}

	public NMapPOIdataOverlay createPOIdataOverlay(NMapPOIdata poiData, int zPosition) {
		return createPOIdataOverlay(poiData, null, zPosition);
	}

	public NMapPOIdataOverlay createPOIdataOverlay(NMapPOIdata poiData, Drawable marker) {
		return createPOIdataOverlay(poiData, marker, 7000);
	}

	public NMapPOIdataOverlay createPOIdataOverlay(NMapPOIdata poiData, Drawable marker, int zPosition) {
		// The new overlay also gets this manager's focus and drag listeners through
		// addOverlayAndSetListener.
		NMapPOIdataOverlay overlay = new NMapPOIdataOverlay(poiData, marker, mapView.getMapController(), this);
		overlay.setZPosition(zPosition);
		addOverlayAndSetListener(overlay);
		return overlay;
	}

	public NMapPathDataOverlay createPathDataOverlay() {
		return createPathDataOverlay(1000);
	}

	public NMapPathDataOverlay createPathDataOverlay(int zPosition) {
		NMapPathDataOverlay overlay = new NMapPathDataOverlay(mapView.getMapController(), this);
		overlay.setZPosition(zPosition);
		if (useOverlayZPosition) {
			addOverlay(overlay);
			return overlay;
		}
		// Without z-ordering, path overlays go to index 0, under every other overlay.
		insertOverlay(overlay, 0);
		return overlay;
	}

	public NMapPathDataOverlay createPathDataOverlay(NMapPathData pathData) {
		return createPathDataOverlay(pathData, 1000);
	}

	public NMapPathDataOverlay createPathDataOverlay(NMapPathData pathData, int zPosition) {
		NMapPathDataOverlay overlay = new NMapPathDataOverlay(pathData, mapView.getMapController(), this);
		overlay.setZPosition(zPosition);
		if (useOverlayZPosition) {
			addOverlay(overlay);
			return overlay;
		}
		insertOverlay(overlay, 0);
		return overlay;
	}

	public NMapPathDataOverlay createPathDataOverlay(List<NMapPathData> pathDataList) {
		return createPathDataOverlay(pathDataList, 1000);
	}

	public NMapPathDataOverlay createPathDataOverlay(List<NMapPathData> pathDataList, int zPosition) {
		NMapPathDataOverlay overlay = new NMapPathDataOverlay(pathDataList, mapView.getMapController(), this);
		overlay.setZPosition(zPosition);
		if (useOverlayZPosition) {
			addOverlay(overlay);
			return overlay;
		}
		insertOverlay(overlay, 0);
		return overlay;
	}

	public RadiusSettingOverlay createRadiusSettingOverlay(NGeoPoint centerPoint) {
		RadiusSettingOverlay overlay = new RadiusSettingOverlay(mapView, centerPoint);
		overlay.setZPosition(3000);
		addOverlay(overlay);
		return overlay;
	}

	/**
	 * The reference is cleared before deselectFocusedPOIitem, so a focus-change callback made
	 * during deselection sees no focused overlay.
	 */
	public void deselectFocusedItem() {
		if (focusedPOIdataOverlay != null) {
			removeCallout();

			NMapPOIdataOverlay old = focusedPOIdataOverlay;
			focusedPOIdataOverlay = null;

			old.deselectFocusedPOIitem();
		}
	}

	public void deselectFocusedItemByTap(boolean deselectOnTap) {
		this.deselectOnTap = deselectOnTap;
	}

	/**
	 * Returns the view only while it is still attached to a parent.
	 */
	public View getCalloutOverlayView() {
		if (calloutView != null && calloutView.getParent() != null) {
			return calloutView;
		}

		return null;
	}

	/**
	 * Check if the POI callout overlay is shown for the focused POI item in the given POI data overlay.
	 * 
	 * @param poiDataOverlay The POI data overlay to check. 
	 * @return true, if the callout overlay for the POI item of the given poi data overlay is shown. Otherwise, return false.
	 */
	public boolean hasCalloutOverlay(NMapPOIdataOverlay poiDataOverlay) {
		if (poiDataOverlay == null) {
			return false;
		}

		// Returns true for the focused overlay even when neither callout form exists; it is false
		// only when an existing callout reports it is out of the visible bounds.
		if (poiDataOverlay == this.focusedPOIdataOverlay) {
			if (calloutOverlay != null && !calloutOverlay.isCalloutInVisibleBounds(mapView)) {
				return false;
			}
			if (calloutView != null && calloutView instanceof CalloutOverlayViewInterface) {
				if (!((CalloutOverlayViewInterface)calloutView).isCalloutViewInVisibleBounds(mapView))
					return false;
			}
			return true;
		}

		return false;
	}

	public boolean hasFocusedPOIdataOverlay(NMapPOIdataOverlay poiDataOverlay) {
		return (focusedPOIdataOverlay != null && focusedPOIdataOverlay == poiDataOverlay);
	}

	public boolean hasOverlappedView() {
		// The list counts as shown only after its opening animation has finished.
		return (overlappedHandler != null && !overlappedAnimating);
	}

	public boolean hasOverlay(NMapOverlay overlay) {
		return overlays.indexOf(overlay) >= 0;
	}

	public void hideOverlappedView() {
		hideOverlappedView(true);
	}

	public void hideOverlappedView(boolean animate) {
		NMapOverlappedPOIdataHandler handler = overlappedHandler;
		// While animating, nothing is hidden; the flag reset below then stops the animation's
		// completion from showing the list. The field is cleared before hide() runs.
		if (handler != null && !overlappedAnimating) {
			overlappedHandler = null;
			handler.hide(animate);
		}
		overlappedAnimating = false;
	}

	/**
	 * @deprecated Use {@link NMapOverlayManager#addOverlay(NMapOverlay)} instead.
	 */
	@Deprecated
	public void insertOverlay(NMapOverlay overlay) {
		if (useOverlayZPosition) {
			addOverlay(overlay);
			return;
		}
		insertOverlay(overlay, 0);
	}

	/**
	 * Insert a new overlay to the list of overlays.
	 * 
	 * @param overlay The new overlay.
	 * @param index The index where the new overlay will be inserted.
	 * 
	 * @deprecated Use {@link NMapOverlayManager#addOverlay(NMapOverlay)} instead.
	 */
	@Deprecated
	public void insertOverlay(NMapOverlay overlay, int index) {
		// An out-of-range index appends. Example: with 3 overlays, index 3 or -1 appends, and
		// index 1 inserts before the second.
		if (index < 0 || index >= overlays.size()) {
			overlays.add(overlay);
		}
		else {
			overlays.add(index, overlay);
		}
		mapView.invalidate();
	}

	public boolean isFocusedPOIitemHideCallout() {
		return hideFocusedCallout;
	}

	public boolean isFocusedPOIitemMoveToCenter() {
		return moveFocusedToCenter;
	}
	
	public boolean isOverlappedItem(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
	    // Both arguments are ignored; the result depends only on an open overlapped list or a
	    // deferred one.
	    return ((overlappedHandler != null) || overlappedViewDeferred);
	}
	
	/**
	 * With an overlapped list open, the list is closed and the item reselected so its layout is
	 * built again for the new size.
	 */
	public void onSizeChanged(int w, int h) {
		if (overlappedHandler != null) {
			NMapPOIdataOverlay poiDataOverlay = overlappedTracker.getFocusedOverlay();
			NMapPOIitem poiItem = overlappedTracker.getFocusedItem();

			// Clears the flag so hideOverlappedView hides the handler even in the middle of its
			// opening animation.
			overlappedAnimating = false;
			hideOverlappedView();

			if (poiDataOverlay != null && poiItem != null) {
				poiDataOverlay.selectPOIitem(poiItem, false, false);
			}
		}
	}
	
	public void populate() {
		mapView.invalidate();
	}

	/**
	 * Remove the current location overlay.
	 */
	public void removeMyLocationOverlay() {
		// Removes only the first persistent NMapMyLocationOverlay and does not invalidate the map.
		Iterator<NMapOverlay> iterator = mapView.getOverlays().iterator();
		while (iterator.hasNext()) {
			NMapOverlay o = iterator.next();
			if (o.isPersistent() && o instanceof NMapMyLocationOverlay) {
				iterator.remove();
				break;
			}
		}
	}

	public boolean removeOverlay(NMapOverlay overlay) {
		if (overlay != null) {
			// The callout and overlapped list are removed before the overlay, so no callout is
			// left for an item whose overlay is gone.
			if (focusedPOIdataOverlay == overlay) {
				clearCalloutOverlay();
				focusedPOIdataOverlay = null;
			}
			hideInfoLayers(overlay);
			// Returns false when the overlay was not in the list.
			return overlays.remove(overlay);
		}

		return false;
	}

	/**
	 * Remove only a persistent overlay of the map view.
	 */
	@Deprecated
	public void removePersistentOverlay() {
		// Removes the first persistent overlay of any type, then stops.
		List<NMapOverlay> overlays = mapView.getOverlays();
		Iterator<NMapOverlay> iterator = overlays.iterator();
		while (iterator.hasNext()) {
			NMapOverlay o = iterator.next();
			if (o.isPersistent()) {
				iterator.remove();
				break;
			}
		}
	}

	public void setFocusedPOIitemMoveToCenter(boolean moveToCenter) {
		this.moveFocusedToCenter = moveToCenter;
	}
	
	public void setFocusedPOIitemHideCallout(boolean hideCallout) {
	    setFocusedPOIitemHideCallout(hideCallout, false);
	}
	
	/**
	 * set focused POI item hide callout
	 * 
	 * @param hideCallout set focused POI item hide callout
	 * @param deselectFocus deselect focused POI if hideCallout is true
	 */
	public void setFocusedPOIitemHideCallout(boolean hideCallout, boolean deselectFocus) {
		// Acts only on a change; turning hiding off does not rebuild a callout for the item that
		// is already focused.
		if (hideFocusedCallout != hideCallout) {
			hideFocusedCallout = hideCallout;

			if (hideCallout) {
                // The overlapped list closes without animation when callouts become hidden.
                hideOverlappedView(false);
                
			    if (deselectFocus) {
			        deselectFocusedItem();
			    } else {
			        removeCallout();
			    }
			}
		}
	}

	/**
	 * Show POI items to be visible exclusively.
	 * 
	 * @param visibleExclusively If true, only focused POI item will be visible.
	 */
	public void setFocusedPOIitemVisibleExclusively(boolean visibleExclusively) {
		// Acts only on a change; persistent overlays are never touched.
		if (focusVisibleExclusively != visibleExclusively) {
			focusVisibleExclusively = visibleExclusively;

			for (NMapOverlay overlay : mapView.getOverlays()) {
				if (overlay.isPersistent()) {
					continue;
				}

				boolean hidden = true;

				if (overlay instanceof NMapPOIdataOverlay) {
					NMapPOIdataOverlay poiDataOverlay = (NMapPOIdataOverlay)overlay;

					// Turning the mode off restores every item of a POI overlay without changing
					// its hidden flag.
					if (!visibleExclusively) {
						poiDataOverlay.showAllItems();
						continue;
					}

					if (overlay == focusedPOIdataOverlay) {
						if (focusedPOIdataOverlay != null) {
							focusedPOIdataOverlay.showFocusedItemOnly();
						}
						continue;
					}

					// When turned on this is always true; when turned off, other overlays stay
					// hidden only if setOverlayVisibleExclusively is in effect.
					hidden = visibleExclusively || overlayExclusive;
				}
				else {
					hidden = visibleExclusively || overlayExclusive;
				}
				overlay.setHidden(hidden);
			}
		}
	}

	public void setOnCalloutOverlayListener(OnCalloutOverlayListener listener) {
		this.calloutOverlayListener = listener;
	}
	
	public void setOnCalloutOverlayViewListener(OnCalloutOverlayViewListener listener) {
        this.calloutOverlayViewListener = listener;
    }


	public void setOnOverlappedItemsListener(OnOverlappedItemsListener listener) {
		this.overlappedItemsListener = listener;
	}

	/**
	 * Hiding the focused overlay first removes its callout and focus.
	 */
	public void setOverlayHidden(NMapOverlay overlay, boolean hidden) {
		if (overlay != null) {
			if (overlay == focusedPOIdataOverlay) {
				deselectFocusedItem();
			}
			overlay.setHidden(hidden);
		}
	}

	public void setOverlayVisibleExclusively(NMapOverlay overlay, boolean visibleExclusively) {
		// Acts only when the flag changes; a call with another overlay but the same flag does
		// nothing, and the given overlay's own hidden state is left as it is.
		if (overlayExclusive != visibleExclusively) {
			overlayExclusive = visibleExclusively;

			for (NMapOverlay o : mapView.getOverlays()) {
				if (o.isPersistent()) {
					continue;
				}
				if (o == overlay) {
					continue;
				}
				o.setHidden(visibleExclusively);
			}
		}
	}

	public boolean showOverlappedView() {
		// Opens a list that OnOverlappedItemsListener declined earlier; returns true only when
		// such a deferred list was pending.
		if (overlappedViewDeferred) {
			overlappedViewDeferred = false;
        	
	        // Posted with no delay; the focused overlay and item are read from the tracker when
	        // the runnable runs, and the show is skipped if either is null then.
	        mapView.postDelayed(new Runnable() {
			    public void run() {
	        		NMapPOIdataOverlay poiDataOverlay = overlappedTracker.getFocusedOverlay();
	        		NMapPOIitem poiItem = overlappedTracker.getFocusedItem();

			        if (poiDataOverlay != null) {
			        	if (poiItem != null) {
	        				overlappedViewListener.show(overlappedTracker.getItemSet(), poiDataOverlay, poiItem);
			        	}
			        }
			    }
			 }, 0);

			return true;
		}

		return false;
	}

	public int sizeofOverlays() {
		return overlays.size();
	}

	/**
	 * Returns null when no view listener is set or it returns null, so the caller falls back to
	 * createCalloutOverlay.
	 */
	private View createCalloutView(NMapOverlay poiDataOverlay, NMapOverlayItem poiItem, Rect itemBounds) {
		View calloutView = null;
		
		if (calloutOverlayViewListener != null)
		    calloutView = calloutOverlayViewListener.onCreateCalloutOverlayView(poiDataOverlay, poiItem, itemBounds);

		if (calloutView == null)
			return null;
		
		// A view the listener already attached is not added again.
		if (calloutView.getParent() == null)
		    mapView.addView(calloutView);

		if (calloutView instanceof CalloutOverlayViewInterface) {
			((CalloutOverlayViewInterface)calloutView).setOnClickListener(calloutClickListener);
		}
		
		return calloutView;
	}

	/**
	 * A set OnCalloutOverlayListener takes precedence; the default NMapCalloutCustomOverlay is
	 * built only when neither listener is set.
	 */
	private NMapCalloutOverlay createCalloutOverlay(NMapOverlay itemOverlay, NMapOverlayItem overlayItem, Rect itemBounds) {
		NMapCalloutOverlay calloutOverlay = null;

		if (calloutOverlayListener != null) {
			calloutOverlay = calloutOverlayListener.onCreateCalloutOverlay(itemOverlay, overlayItem, itemBounds);
		}
		else {
		    if (calloutOverlayViewListener == null)
	            calloutOverlay = new NMapCalloutCustomOverlay(itemOverlay, overlayItem, itemBounds, resourceProvider);
		}

		if (calloutOverlay == null) {
			return null;
		}

		// Integer.MAX_VALUE means findZOrderIndex finds no larger z, so in z-position mode
		// addOverlay appends the callout last.
		calloutOverlay.setZPosition(Integer.MAX_VALUE);
		addOverlay(calloutOverlay);

		calloutOverlay.setOnClickListener(calloutClickListener);

		return calloutOverlay;
	}

	/**
	 * Returns true when either callout form was actually removed; a view with no parent is dropped
	 * without counting as an update.
	 */
	private boolean removeCallout() {
		boolean updated = false;

		if (calloutOverlay != null) {
			updated = removeOverlay(calloutOverlay);
			calloutOverlay = null;
		}

		if (calloutView != null) {
			if (calloutView.getParent() != null) {
				mapView.removeView(calloutView);
				updated = true;
			}
			calloutView = null;
		}

		return updated;
	}

	/**
	 * Drops the view callout only, without reporting a change; the callout overlay is left to the
	 * caller.
	 */
	private void removeCalloutView() {
		if (calloutView != null) {
			if (calloutView.getParent() != null) {
				mapView.removeView(calloutView);
			}
			calloutView = null;
		}
	}

	/**
	 * Only POI data overlays whose info layers are visible are notified.
	 */
	private void hideInfoLayers(NMapOverlay overlay) {
		if (overlay instanceof NMapPOIdataOverlay) {
			NMapPOIdataOverlay poiDataOverlay = (NMapPOIdataOverlay)overlay;
			if (poiDataOverlay.isInfoLayersVisible()) {
				poiDataOverlay.notifyInfoLayersCleared();
			}
		}
	}

	private void setOverlappedViewListener(OverlappedViewListener listener) {
		overlappedViewListener = listener;
	}

	private void attachFocusListeners(NMapPOIdataOverlay overlay) {
		overlay.setOnFocusChangeListener(focusChangeListener);
		overlay.setOnDragItemChangeListener(dragItemChangeListener);
	}
	
	/**
	 * Builds a callout for the newly focused item and returns whether the map needs a redraw,
	 * starting from the given updated value. Nothing is built while a callout already exists.
	 */
	private boolean showCalloutForItem(NMapItemizedOverlay itemOverlay, NMapOverlayItem overlayItem, boolean updated) {
		NMapOverlayItem poiItem = overlayItem;

		if (calloutOverlay == null && calloutView == null && poiItem != null) {
			Rect itemBounds = itemOverlay.getItemBounds(poiItem);
			
		    // Items with an empty title, or a map view not yet measured, get no callout but still
		    // count as updated.
		    if (poiItem.isTitleEmpty() || mapView.getWidth() <= 0) {
		        return true;
		    }
		    
		    boolean overlapped = false;
			// Overlap checks are skipped with auto-rotate on and when the item was focused by a
			// select call.
			if (overlappedSupported && !mapView.isAutoRotateEnabled() && itemOverlay instanceof NMapPOIdataOverlay) {
			    NMapPOIdataOverlay poiDataOverlay = (NMapPOIdataOverlay)itemOverlay;
			    NMapPOIitem poiDataItem = (NMapPOIitem)poiItem;
				
				if (!poiDataOverlay.isFocusedBySelectItem()) {
				    int overlappedCount = overlappedTracker.countOverlappedItems(overlays, poiDataOverlay, poiDataItem);
				    
				    // More than one item at the spot opens the overlapped list or defers it, in
				    // place of a callout, and the result is true.
				    if (overlappedCount > 1) {
				        overlapped = true;
				        
				        if (overlappedItemsListener != null && !overlappedItemsListener.willShowOverlappedView(poiDataOverlay, poiDataItem)) {
				            overlappedViewDeferred = true;
				        }
				        else {
	                        overlappedViewListener.show(overlappedTracker.getItemSet(), poiDataOverlay, poiDataItem);
				        }

				        updated = true;
				        poiItem = null;
				    }
				}
			}

			if (overlapped) {
				return updated;
			}

			// 콜아웃(callout)을 그리지 않고 초점 표시만 조정
			if (hideFocusedCallout) {
				if (itemOverlay instanceof NMapPOIdataOverlay) {
				    NMapPOIdataOverlay poiDataOverlay = (NMapPOIdataOverlay)itemOverlay;
					if (moveFocusedToCenter && !poiDataOverlay.isFocusedBySelectItem()) {
						mapView.getMapController().animateTo(poiItem, true);
					}
				}
				return true;
			}

			// 콜아웃 뷰를 만들고, 없으면 콜아웃 오버레이 생성
			calloutView = createCalloutView(itemOverlay, poiItem, itemBounds);
			if (calloutView == null) {
		        calloutOverlay = createCalloutOverlay(itemOverlay, poiItem, itemBounds);
			}

			if (itemOverlay instanceof NMapPOIdataOverlay) {
			    NMapPOIdataOverlay poiDataOverlay = (NMapPOIdataOverlay)itemOverlay;
                // 항목 선택으로 포커스된 경우가 아니면 콜아웃 위치 조정
				if (!poiDataOverlay.isFocusedBySelectItem()) {
					if (calloutOverlay != null) {
    					calloutOverlay.setCalloutAdjustToCenter(moveFocusedToCenter);
						calloutOverlay.adjustBounds(mapView, true);
					}

                    if (calloutView != null && calloutView instanceof CalloutOverlayViewInterface) {
                        if (!mapView.isAutoRotateEnabled()) {
                            // Without auto-rotate the view stays invisible until the posted
                            // adjustment places it.
                            calloutView.setVisibility(View.INVISIBLE);
                        }

						// adjustBounds is posted to run after the current message; the null check
						// covers a callout removed before the runnable runs.
						calloutView.post(new Runnable() {
    						public void run() {
								if (calloutView != null) {
    								calloutView.setVisibility(View.VISIBLE);
									((CalloutOverlayViewInterface)calloutView).adjustBounds( mapView, !mapView.isAutoRotateEnabled(), moveFocusedToCenter);
								}
    						}
    					});
					}
				}
			}

			return true;
		}

		// 콜아웃이 없고 포커스가 해제된 경우, 탭 해제 설정에 따라 갱신
		if (calloutOverlay == null && calloutView == null && poiItem == null) {
			// With no callout and no item, deselectOnTap decides whether the tap counts as an
			// update; otherwise the passed updated value is returned.
			if (deselectOnTap) {
				return true;
			}
		}

		return updated;
	}
}
