package com.nhn.android.maps.nmapmodel;

import com.nhn.android.data.HttpResponse;

/**
 * A tile read from the storage cache: its stored response, positioned at the image, and the
 * image's length.
 */
public class TileCacheEntry
{
	public HttpResponse data;
	public int length;
}
