/*
 * Maps a map type number (0 to 32) to tile layer names and builds each tile's request URL from
 * them. Each instance keeps its own map type, traffic level, HD flag and an 8-by-4 table of base
 * URLs. buildTileUrl reads row 6 of that table, or row 7 when preferAltUrl is set and that row has
 * been replaced, and writes the finished URL into the given TileCoordinate. Two static layer
 * tables indexed by map type supply the path parts. The static oneTileEnabled flag, read on each
 * build, chooses between a path-style URL from normalLayerInfos and a query-style URL from
 * tileLayerInfos, which covers only types 6 to 17.
 */
package com.nhn.android.maps.maplib;

import android.util.Log;

import java.util.Formatter;

public class MapTileType {
    /**
     * Read on every buildTileUrl call and by TileUrlXmlParser, which takes onetileURL when it is
     * set; being static, it switches every instance at once.
     */
    public static boolean oneTileEnabled;
    /**
     * Read by TileUrlXmlParser: when false, the merged URL list is not filled from the document.
     */
    public static boolean mergedTileEnabled;
    public static boolean defaultTileEnabled;
    /**
     * getFileExtension only ever indexes this with 0 or 1.
     */
    private static final String[] tileExtensions;
    /**
     * Indexed by map type in one-tile mode and by hasOverlay and getFileExtension; it holds 33
     * entries, one per valid type, so typeCount must match its length. Each overlays string joins
     * layer names with slashes and goes into the URL unchanged.
     */
    private static final LayerInfo[] normalLayerInfos;
    /**
     * Query-style layer table used when oneTileEnabled is false; entries 0 to 5 are empty, and
     * buildTileUrl refuses those types and any type from 18 up.
     */
    private static final LayerInfo[] tileLayerInfos;
    public static final int typeCount;
    /**
     * Eight rows of four base URLs; the row is chosen by index and the column by the n passed to
     * getTileUrl or buildTileUrl. Every slot starts as the same default string, which isValidUrl
     * and the alternate-row check in buildTileUrl test for.
     */
    private final String[][] tileUrls;
    /**
     * When set, buildTileUrl uses row 7 instead of row 6 for any column that no longer holds the
     * default string.
     */
    private boolean preferAltUrl;
    /**
     * Zero or more; a positive value goes into one-tile URLs only for types whose overlays include
     * ol_tr_rt.
     */
    private int trafficLevel;
    /**
     * Stays within 0 to typeCount - 1, since setMapType rejects any other value.
     */
    private int mapType;
    private boolean hdMode;

    static {
        MapTileType.mergedTileEnabled = true;
        MapTileType.oneTileEnabled = true;
        MapTileType.defaultTileEnabled = true;
        typeCount = 33;
        tileExtensions = new String[] { "png", "jpg", "png", "png", "png", "png" };
        normalLayerInfos = new LayerInfo[] { new LayerInfo("0", "bl_vc_bg", "ol_vc_an"), new LayerInfo("1", "bl_st_bg", ""), new LayerInfo("0", "empty", "ol_st_rd/ol_st_an"), new LayerInfo("0", "empty", "ol_tr_rt"), new LayerInfo("0", "empty", "ol_pn_rd"), new LayerInfo("0", "empty", "ol_bc_hb"), new LayerInfo("0", "bl_vc_bg", "ol_vc_an"), new LayerInfo("0", "bl_vc_bg", "ol_vc_an/ol_bc_hb"), new LayerInfo("0", "bl_vc_bg", "ol_tr_rt/ol_vc_an"), new LayerInfo("0", "bl_vc_bg", "ol_tr_rt/ol_vc_an/ol_bc_hb"), new LayerInfo("1", "bl_st_bg", ""), new LayerInfo("1", "bl_st_bg", "ol_bc_hb"), new LayerInfo("1", "bl_st_bg", "ol_tr_rt"), new LayerInfo("1", "bl_st_bg", "ol_tr_rt/ol_bc_hb"), new LayerInfo("1", "bl_st_bg", "ol_st_rd/ol_st_an"), new LayerInfo("1", "bl_st_bg", "ol_st_rd/ol_st_an/ol_bc_hb"), new LayerInfo("1", "bl_st_bg", "ol_st_rd/ol_tr_rt/ol_st_an"), new LayerInfo("1", "bl_st_bg", "ol_st_rd/ol_tr_rt/ol_st_an/ol_bc_hb"), new LayerInfo("0", "bl_vc_bg", "ol_vc_an/ol_lp_cn"), new LayerInfo("0", "bl_vc_bg", "ol_vc_an/ol_lp_cn/ol_bc_hb"), new LayerInfo("0", "bl_vc_bg", "ol_lp_cn/ol_tr_rt/ol_vc_an"), new LayerInfo("0", "bl_vc_bg", "ol_lp_cn/ol_tr_rt/ol_vc_an/ol_bc_hb"), new LayerInfo("1", "bl_st_bg", "ol_lp_cn"), new LayerInfo("1", "bl_st_bg", "ol_lp_cn/ol_bc_hb"), new LayerInfo("1", "bl_st_bg", "ol_lp_cn/ol_tr_rt"), new LayerInfo("1", "bl_st_bg", "ol_lp_cn/ol_tr_rt/ol_bc_hb"), new LayerInfo("1", "bl_st_bg", "ol_st_rd/ol_st_an/ol_lp_cn"), new LayerInfo("1", "bl_st_bg", "ol_st_rd/ol_st_an/ol_lp_cn/ol_bc_hb"), new LayerInfo("1", "bl_st_bg", "ol_st_rd/ol_lp_cn/ol_tr_rt/ol_st_an"), new LayerInfo("1", "bl_st_bg", "ol_st_rd/ol_lp_cn/ol_tr_rt/ol_st_an/ol_bc_hb"), new LayerInfo("0", "bl_vc_bg", "ol_vc_an/ol_id_b1"), new LayerInfo("1", "bl_st_bg", "ol_id_b1"), new LayerInfo("1", "bl_st_bg", "ol_st_rd/ol_st_an/ol_id_b1") };
        tileLayerInfos = new LayerInfo[] { new LayerInfo("", "", ""), new LayerInfo("", "", ""), new LayerInfo("", "", ""), new LayerInfo("", "", ""), new LayerInfo("", "", ""), new LayerInfo("", "", ""), new LayerInfo("png", "default", ""), new LayerInfo("png", "default", "bicycle"), new LayerInfo("png", "default", "traffic"), new LayerInfo("png", "default", "bicycle,traffic"), new LayerInfo("jpeg", "satellite", ""), new LayerInfo("jpeg", "satellite", "bicycle"), new LayerInfo("jpeg", "satellite", "traffic"), new LayerInfo("jpeg", "satellite", "bicycle,traffic"), new LayerInfo("jpeg", "satellite", "anno_satellite"), new LayerInfo("jpeg", "satellite", "anno_satellite,bicycle"), new LayerInfo("jpeg", "satellite", "anno_satellite,traffic"), new LayerInfo("jpeg", "satellite", "anno_satellite,bicycle,traffic") };
    }

    /**
     * Leaves the type at 0; use setMapType or the int constructor to choose another type.
     */
    public MapTileType() {
        super();
        this.trafficLevel = 0;
        this.tileUrls = new String[][] { { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" } };
        this.mapType = 0;
    }

    /** Whether the type's tiles carry overlay layers on their base layer. */
    public boolean hasOverlay() {
        return MapTileType.normalLayerInfos[this.mapType].overlays.length() > 0;
    }

    /** Whether high-density (HD) tiles are asked for. */
    public boolean isHDMode() {
        return this.hdMode;
    }

    public void setHDMode(final boolean hdMode) {
        this.hdMode = hdMode;
    }

    public int getMapType() {
        return this.mapType;
    }

    public String getFileExtension() {
        // Gives "jpg" for types whose layer code is "1" and "png" for all others; for example,
        // type 10 has code "1" and yields "jpg", while type 9 has code "0" and yields "png".
        return MapTileType.tileExtensions[MapTileType.normalLayerInfos[this.mapType].code.equals("1") ? 1 : 0];
    }

    public void setTrafficLevel(final int trafficLevel) {
        // A negative level is ignored and the previous level kept; 0 keeps traffic out of the URL.
        if (trafficLevel < 0) {
            return;
        }
        this.trafficLevel = trafficLevel;
    }

    public int getTrafficLevel() {
        return this.trafficLevel;
    }

    /**
     * An out-of-range mapType is logged by setMapType, and the type stays 0.
     */
    public MapTileType(final int mapType) {
        super();
        this.trafficLevel = 0;
        this.tileUrls = new String[][] { { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" }, { "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/", "http://unknown.domain/" } };
        this.mapType = 0;
        this.setMapType(mapType);
    }

    public void setPreferAltUrl(final boolean preferAltUrl) {
        this.preferAltUrl = preferAltUrl;
    }

    public String getTileUrl(final int n) {
        // n picks one base URL within the type's row, or within row 6 for types without a row;
        // four slots exist by default.
        return this.tileUrls[this.mapType < this.tileUrls.length ? this.mapType : 6][n];
    }

    public boolean isPreferAltUrl() {
        return this.preferAltUrl;
    }

    /**
     * Returns true only when the type actually changes. Passing the current type returns false. An
     * out-of-range type also returns false, logs an error and keeps the old type.
     */
    public boolean setMapType(final int mapType) {
        if (mapType >= 0 && mapType < MapTileType.typeCount) {
            if (mapType == this.mapType) {
                return false;
            }
            this.mapType = mapType;
            return true;
        } else {
            Log.e("NMapTileType", "*** setMapTileType: invalid type=" + mapType);
            return false;
        }
    }

    /**
     * Stores the given array itself as row n, not a copy, so later changes to the caller's array
     * show through. Rows are compared by their first element only: if array[0] equals the current
     * first URL, the row is left as it is and false is returned. n must be 0 to 7, and array must
     * be non-null with at least one element.
     */
    public boolean setTileUrl(final int n, final String[] array) {
        if (n >= 0 && n < this.tileUrls.length) {
            if (array[0].compareTo(this.tileUrls[n][0]) == 0) {
                return false;
            }
            this.tileUrls[n] = array;
            return true;
        } else {
            Log.e("NMapTileType", "*** setMapTileImageBaseUrl: invalid type=" + n);
            return false;
        }
    }

    /**
     * Writes the URL into tileCoordinate.url and returns true, or returns false and leaves the
     * coordinate untouched for types that have no URL in the current mode. Column n selects one
     * base URL in the row and must be within that row's length.
     */
    public boolean buildTileUrl(final TileCoordinate tileCoordinate, final int n) {
        String url;
        if (MapTileType.oneTileEnabled) {
            // Type 4 has no one-tile URL.
            if (this.mapType == 4) {
                return false;
            }
            final LayerInfo layerInfo = MapTileType.normalLayerInfos[this.mapType];
            final String code = layerInfo.code;
            final String baseLayer = layerInfo.baseLayer;
            final String overlays = layerInfo.overlays;
            final Formatter formatter = new Formatter();
            // One-tile URLs always start from row 6 whatever the map type, unlike getTileUrl,
            // which uses the type's own row when one exists.
            String baseUrl = this.tileUrls[6][n];
            if (this.preferAltUrl) {
                final String altUrl = this.tileUrls[7][n];
                if (!altUrl.contains("http://unknown.domain/")) {
                    baseUrl = altUrl;
                }
            }
            // With overlays, type 9 at traffic level 3, level 10, x 5, y 7 gives
            // base/3/0/10/5/7/bl_vc_bg/ol_tr_rt/ol_vc_an/ol_bc_hb.
            if (overlays.length() > 0) {
                final Object[] array = new Object[8];
                int trafficLevel;
                // The level goes in only when the overlay list holds ol_tr_rt, so tiles without
                // that layer get the same URL whatever the traffic level.
                if (this.trafficLevel > 0 && overlays.contains("ol_tr_rt")) {
                    trafficLevel = this.trafficLevel;
                }
                else {
                    trafficLevel = 0;
                }
                array[0] = baseUrl;
                array[1] = trafficLevel;
                array[2] = code;
                array[3] = tileCoordinate.level;
                array[4] = tileCoordinate.x;
                array[5] = tileCoordinate.y;
                array[6] = baseLayer;
                array[7] = overlays;
                formatter.format("%s/%d/%s/%d/%d/%d/%s/%s", array);
            }
            else {
                // Without overlays, the traffic slot is fixed at 0 and the overlay part is
                // dropped: type 1 at level 10, x 5, y 7 gives base/0/1/10/5/7/bl_st_bg.
                final Object[] array = new Object[6];
                array[0] = baseUrl;
                array[1] = code;
                array[2] = tileCoordinate.level;
                array[3] = tileCoordinate.x;
                array[4] = tileCoordinate.y;
                array[5] = baseLayer;
                formatter.format("%s/0/%s/%d/%d/%d/%s", array);
            }
            url = formatter.toString();
        }
        else {
            // Query-style URLs exist only for types 6 to 17, the non-empty entries of
            // tileLayerInfos.
            if (this.mapType < 6 || this.mapType >= MapTileType.tileLayerInfos.length) {
                return false;
            }
            final LayerInfo layerInfo = MapTileType.tileLayerInfos[this.mapType];
            final String code = layerInfo.code;
            final String baseLayer = layerInfo.baseLayer;
            final String overlays = layerInfo.overlays;
            final Formatter formatter = new Formatter();
            final Object[] array = new Object[7];
            // This mode always reads row 6 and does not consult preferAltUrl; type 8 at level 10,
            // x 5, y 7 yields
            // base&x=5&y=7&level=10&format=png&baselayer=default&overlayers=traffic.
            array[0] = this.tileUrls[6][n];
            array[1] = tileCoordinate.x;
            array[2] = tileCoordinate.y;
            array[3] = tileCoordinate.level;
            array[4] = code;
            array[5] = baseLayer;
            array[6] = overlays;
            formatter.format("%s&x=%d&y=%d&level=%d&format=%s&baselayer=%s&overlayers=%s", array);
            url = formatter.toString();
        }
        tileCoordinate.url = url;
        return true;
    }

    /**
     * Returns false when s contains the default string that every table slot is created with.
     */
    public boolean isValidUrl(final String s) {
        return !s.contains("http://unknown.domain/");
    }

    /**
     * Holds the three URL parts of one map type. In normalLayerInfos, code is "0" or "1"; in
     * tileLayerInfos, it is an image format name. baseLayer names the base layer, and overlays
     * lists the extra layers.
     */
    private static class LayerInfo {
        public String baseLayer;
        public String code;
        public String overlays;

        public LayerInfo(final String code, final String baseLayer, final String overlays) {
            super();
            this.code = code;
            this.baseLayer = baseLayer;
            this.overlays = overlays;
        }
    }
}
