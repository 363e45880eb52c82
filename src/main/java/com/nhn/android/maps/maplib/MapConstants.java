package com.nhn.android.maps.maplib;

/**
 * Limits shared by the map view and its engine.
 */
public class MapConstants
{
	/** The last view mode: the general map with bicycle routes. */
	public static final int MAX_VIEW_MODE = 5;
}
