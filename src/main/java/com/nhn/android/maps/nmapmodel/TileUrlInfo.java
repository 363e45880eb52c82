package com.nhn.android.maps.nmapmodel;

/**
 * The map server's tile addresses: per layer a comma-separated list of up to four server URLs
 * (urls), and the versioned base URLs the tiles are built from (versions).
 */
public class TileUrlInfo extends ResultBase
{
	public final TileUrls urls = new TileUrls();
	public final MapVersions versions = new MapVersions();

	public static class TileUrls
	{
		public String vectorUrls;
		public String overlayUrls;
		public String satelliteUrls;
		public String trafficUrls;
		public String bicycleUrls;
		public String panoramaUrls;
		public String mergedUrls;
		public String path512Urls;
	}

	/** Each a comma-separated list of base URLs, or null when the server named none. */
	public static class MapVersions
	{
		public String blVcHbVersion;
		public String olStHbVersion;
		public String blStBgVersion;
		public String rtsVersion;
		public String olBcHbVersion;
		public String olPnRdVersion;
		public String mergedVersion;
		public String mergedHDVersion;
	}

	/** The URLs joined with commas; empty when there are none. */
	public static String joinUrls(String[] urls)
	{
		StringBuilder builder = new StringBuilder();
		if (urls != null) {
			for (String url : urls) {
				if (url == null || url.length() == 0)
					continue;
				if (builder.length() > 0)
					builder.append(',');
				builder.append(url);
			}
		}
		return builder.toString();
	}

	/** The URLs as a version list for the map controller; null when there are none. */
	public static String parseVersion(String[] urls)
	{
		String joined = joinUrls(urls);
		return joined.length() > 0 ? joined : null;
	}
}
