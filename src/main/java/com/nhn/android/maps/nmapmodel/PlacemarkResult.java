package com.nhn.android.maps.nmapmodel;

import com.nhn.android.maps.nmapdata.VersionData;

/**
 * The map server's answer to a version request: the tile server URLs of each layer.
 */
public class PlacemarkResult extends ResultBase
{
	public final VersionData versionData = new VersionData();
}
