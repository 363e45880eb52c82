package com.nhn.android.mapviewer.overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * The POI items whose markers overlap the focused one, the focused item first.
 */
public class OverlappedItemSet implements OverlappedItemSource {
	private final List<OverlappedItemHolder> items = new ArrayList<OverlappedItemHolder>();

	void clear() {
		items.clear();
	}

	void add(OverlappedItemHolder item) {
		items.add(item);
	}

	public int getItemCount() {
		return items.size();
	}

	public OverlappedItemHolder getItem(int index) {
		return (index >= 0 && index < items.size()) ? items.get(index) : null;
	}
}
