package com.nhn.android.mapviewer.overlay;

import com.nhn.android.maps.overlay.NMapPOIitem;

/**
 * One POI item of the overlapped list with the overlay that draws it.
 */
public class OverlappedItemHolder {
	private final NMapPOIdataOverlay overlay;
	private final NMapPOIitem poiItem;

	public OverlappedItemHolder(NMapPOIdataOverlay overlay, NMapPOIitem poiItem) {
		this.overlay = overlay;
		this.poiItem = poiItem;
	}

	public NMapPOIdataOverlay getOverlay() {
		return overlay;
	}

	public NMapPOIitem getPoiItem() {
		return poiItem;
	}
}
