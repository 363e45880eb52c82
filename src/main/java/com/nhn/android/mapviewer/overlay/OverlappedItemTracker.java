package com.nhn.android.mapviewer.overlay;

import android.content.Context;
import android.graphics.Rect;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.overlay.NMapPOIitem;

import java.util.List;

/**
 * Finds the POI items, over all POI overlays of the map, whose markers overlap the focused item's
 * marker where they were last drawn on the screen; the overlay manager lists them when there is more than one.
 */
public class OverlappedItemTracker {
	/** The layout of the overlapped list that the app must hold. */
	private static final String LIST_LAYOUT_NAME = "nmap_overlapped_list";

	private final OverlappedItemSet itemSet = new OverlappedItemSet();
	private NMapPOIdataOverlay focusedOverlay;
	private NMapPOIitem focusedItem;

	/** The overlapped list is shown only when the app holds a layout for it. */
	public static boolean isSupported(Context context) {
		return context.getResources().getIdentifier(LIST_LAYOUT_NAME, "layout", context.getPackageName()) != 0;
	}

	/** Collects the items overlapping focusedItem (itself included) and returns their count. */
	public int countOverlappedItems(List<NMapOverlay> overlays, NMapPOIdataOverlay overlay, NMapPOIitem item) {
		focusedOverlay = overlay;
		focusedItem = item;
		itemSet.clear();
		itemSet.add(new OverlappedItemHolder(overlay, item));

		Rect focusedBounds = new Rect(item.getBoundsInScreen());
		for (NMapOverlay each : overlays) {
			if (!(each instanceof NMapPOIdataOverlay) || each.isHidden()) {
				continue;
			}
			NMapPOIdataOverlay poiOverlay = (NMapPOIdataOverlay) each;
			for (int i = 0; i < poiOverlay.size(); i++) {
				NMapPOIitem other = poiOverlay.getPOIitemAtIndex(i);
				if (other == null || other == item) {
					continue;
				}
				if (Rect.intersects(focusedBounds, other.getBoundsInScreen())) {
					itemSet.add(new OverlappedItemHolder(poiOverlay, other));
				}
			}
		}
		return itemSet.getItemCount();
	}

	public OverlappedItemSet getItemSet() {
		return itemSet;
	}

	public NMapPOIdataOverlay getFocusedOverlay() {
		return focusedOverlay;
	}

	public NMapPOIitem getFocusedItem() {
		return focusedItem;
	}
}
