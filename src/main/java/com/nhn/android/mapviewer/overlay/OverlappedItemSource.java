package com.nhn.android.mapviewer.overlay;

/**
 * The items that the overlapped list shows, one row each.
 */
public interface OverlappedItemSource {
	public int getItemCount();

	/** The row's item and its overlay, or null past the end. */
	public OverlappedItemHolder getItem(int index);
}
