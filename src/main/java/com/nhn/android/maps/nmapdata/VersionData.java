package com.nhn.android.maps.nmapdata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tile server URLs of a version reply, collected per layer (bl_vc_hb, ol_st_hb, bl_st_bg,
 * rts, ol_bc_hb, ol_pn_rd, path256, path512) while parsing; prepare puts them in the arrays.
 */
public class VersionData {
	public static final String[] LAYERS = { "bl_vc_hb", "ol_st_hb", "bl_st_bg", "rts", "ol_bc_hb", "ol_pn_rd", "path256", "path512" };

	public String[] blVcHbUrls;
	public String[] olStHbUrls;
	public String[] blStBgUrls;
	public String[] rtsUrls;
	public String[] olBcHbUrls;
	public String[] olPnRdUrls;
	public String[] path256Urls;
	public String[] path512Urls;

	private final Map<String, List<String>> layerUrls = new LinkedHashMap<String, List<String>>();

	public void addUrl(String layer, String url) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		List<String> urls = layerUrls.get(layer);
		if (urls == null) {
			urls = new ArrayList<String>();
			layerUrls.put(layer, urls);
		}
		urls.add(url.trim());
	}

	/** Fills the arrays from the collected URLs; false when the reply named no URL at all. */
	public boolean prepare() {
		blVcHbUrls = urlsOf("bl_vc_hb");
		olStHbUrls = urlsOf("ol_st_hb");
		blStBgUrls = urlsOf("bl_st_bg");
		rtsUrls = urlsOf("rts");
		olBcHbUrls = urlsOf("ol_bc_hb");
		olPnRdUrls = urlsOf("ol_pn_rd");
		path256Urls = urlsOf("path256");
		path512Urls = urlsOf("path512");
		return !layerUrls.isEmpty();
	}

	private String[] urlsOf(String layer) {
		List<String> urls = layerUrls.get(layer);
		return urls == null ? new String[0] : urls.toArray(new String[urls.size()]);
	}
}
