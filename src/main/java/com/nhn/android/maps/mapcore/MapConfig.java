/*
 * Holds one tile's load state, its coordinates and projection bounds, and a current plus a pending
 * bitmap. initialize fills every field and derives an integer cache key from a string built from
 * the coordinates. setState and the isX checks drive the load pipeline. setBitmap, swapBitmaps and
 * recycleBitmaps decide which bitmap is kept, and a replaced bitmap is recycled here. A static
 * switch for the alternate bitmap config changes how tiles in BREAK_STATE keep their bitmaps.
 */
package com.nhn.android.maps.mapcore;

import android.graphics.Bitmap;

import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NMapConverter;

/*
 * Holds tile request parameters, load state, and downloaded/processed bitmap.
 */
public class MapConfig {

	private static final int INITIALIZING_STATE = 0;
    public static final int LOADING_STATE = 2;
    public static final int FAILED_STATE = 8; // fail to load tile
    public static final int LOADED_STATE = 7; // completed to loading
	public static final int QUEUED_STATE = 3;
    public static final int IN_PROGRESS_STATE = 4;
    public static final int BREAK_STATE = 6;
    public static final int RETRY_QUEUED_STATE = 5;

    public static final Bitmap.Config highQualityConfig = Bitmap.Config.ARGB_8888;
    public static final Bitmap.Config lowQualityConfig = Bitmap.Config.ARGB_4444;

    private static boolean altConfigEnabled = false;
    private static  int instanceCount = 0;

    private final NGPoint origin = new NGPoint();
	/**
	 * Bounds of the tile in map coordinates: the origin comes from the tile ids and the size from
	 * NMapConverter, and both are recomputed in initialize.
	 */
	private final com.nhn.android.maps.maplib.NGBounds projector = new com.nhn.android.maps.maplib.NGBounds();
	
	private int zoom;
	private int tileX;
	private int tileY;
	private int state;
	private int cacheKey;
	private boolean flag;
	private Bitmap bitmap;
	/**
	 * Second bitmap, kept while a tile is in BREAK_STATE with the alternate config enabled;
	 * swapBitmaps either makes it current or discards it.
	 */
	private Bitmap pendingBitmap;
	private String label;
	
	public MapConfig(int zoomLevel, int tileIdX, int tileIdY, boolean invertedFlag) {
		initialize(zoomLevel, tileIdX, tileIdY, invertedFlag);
	}
	
	public int getZoom() {
		return zoom;
	}
	
	public int getTileX() {
		return tileX;
	}
	
	public int getTileY() {
		return tileY;
	}
	
	/**
	 * 0 equals INITIALIZING_STATE, so isIdle() becomes true.
	 */
	public synchronized void resetState() {
        state = 0;
    }
	
	public boolean isComplete() {
		return state == LOADED_STATE;
	}
	
	public boolean isIdle() {
		return state == INITIALIZING_STATE;
	}
	
	public boolean isRequested() {
		return state == LOADING_STATE;
	}

    public boolean isQueued() {
		return state == QUEUED_STATE;
	}

	public boolean isInProgress() {
		return state == IN_PROGRESS_STATE;
	}
	
	public boolean isPartial() {
		return state == BREAK_STATE;
	}

	public boolean isRetryQueued() {
        return state == RETRY_QUEUED_STATE;
	}
	
	public boolean isStateOne() {
		return state == 0x1;
	}
	
	public boolean isError() {
	    return state == FAILED_STATE;
	}
	
	public synchronized int getState() {
        return state;
	}

    public synchronized void setState(int newState) {
		state = newState;
	}
	
	public int getCacheKey() {
		return cacheKey;
	}
	
	public com.nhn.android.maps.maplib.NGBounds getProjector() {
		return projector;
	}
	
	public Bitmap getBitmap() {
	    return bitmap;
	}
	
	public Bitmap getPendingBitmap() {
	    return pendingBitmap;
	}
	
	/**
	 * Returns a mutable copy that callers can draw on without touching the stored bitmap. It falls
	 * back to ARGB_8888 when the bitmap's config is unknown, and returns null when there is no
	 * bitmap.
	 */
	public synchronized Bitmap copyBitmap() {
        if (bitmap != null) {
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = highQualityConfig;
            }
            return bitmap.copy(config, true);
        }
        else {
            return null;
        }
	}
	
	private void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
	
	private void recyclePendingBitmap() {
        if (pendingBitmap != null) {
            pendingBitmap.recycle();
            pendingBitmap = null;
        }
    }
	
	public synchronized void recycleBitmaps() {
        recycleBitmap();
        recyclePendingBitmap();
    }
	
	/**
	 * With the default config, the pending bitmap becomes current and the old current one is
	 * recycled. Otherwise the pending bitmap is simply recycled and the current one stays.
	 */
	public synchronized void swapBitmaps() {
        if (usesDefaultConfig()) {
            Bitmap temp = bitmap;
            bitmap = pendingBitmap;
            pendingBitmap = temp;
        }
        recyclePendingBitmap();
	}

    private void replacePendingBitmap(Bitmap newBitmap) {
        recyclePendingBitmap();
        pendingBitmap = newBitmap;
    }
	
	/**
	 * Points this object at another tile and resets its state to idle; the bitmap references are
	 * cleared, not recycled.
	 */
	public void initialize(int zoomLevel, int tileIdX, int tileIdY, boolean invertedFlag) {
	    zoom = zoomLevel;
		tileX = tileIdX;
        tileY = tileIdY;
        flag = invertedFlag;
        origin.px = NMapConverter.getTileOriginX(tileIdX);
        origin.py = NMapConverter.getTileOriginY(tileIdY);
        projector.setOrigin(origin);
        projector.setSize(NMapConverter.getTileSize());
        state = INITIALIZING_STATE;
        bitmap = null;
        pendingBitmap = null;
        cacheKey = hashKey(zoomLevel, tileIdX, tileIdY, invertedFlag);
		label = null;
	}
	
	/**
	 * Example: zoom 5, x 10, y 20 gives "5:10:20", or "true:5:10:20" when inverted, so the flag
	 * separates otherwise equal tiles.
	 */
	public static String buildKey(int zoomLevel, int tileIdX, int tileIdY, boolean invertedFlag) {
        StringBuilder keyBuilder = new StringBuilder(20);
        if (invertedFlag) {
            keyBuilder.append(invertedFlag);
            keyBuilder.append(':');
        }
        keyBuilder.append(zoomLevel);
        keyBuilder.append(':');
        keyBuilder.append(tileIdX);
        keyBuilder.append(':');
        keyBuilder.append(tileIdY);

        return keyBuilder.toString();
    }
	
	/**
	 * Only the String.hashCode of the key is kept, so two distinct tiles can share a cache key.
	 */
	public static int hashKey(int zoomLevel, int tileIdX, int tileIdY, boolean invertedFlag) {
        return buildKey(zoomLevel, tileIdX, tileIdY, invertedFlag).hashCode();
    }
	
	/**
	 * Because the two config constants differ, this is true only while the alternate config is
	 * disabled.
	 */
	public static boolean usesDefaultConfig() {
	    if (altConfigEnabled) {
	        if (highQualityConfig == lowQualityConfig) {
	            return true;
	        }
	        else {
	            return false;
	        }
	    }
	    else {
	        return true;
	    }
	}
	
	/**
	 * With the alternate config on and the tile in BREAK_STATE, the new bitmap goes to the pending
	 * slot and the current one is kept. In every other case the current bitmap is recycled and
	 * replaced.
	 */
	public synchronized void setBitmap(Bitmap nbitmap) {
	    if (altConfigEnabled) {
	        if (isPartial()) {
	            if (usesDefaultConfig()) {
	                replacePendingBitmap(bitmap);
	                bitmap = null;
	            }
	            else {
	                replacePendingBitmap(nbitmap);
	                return;
	            }
	        }
	    }
	    recycleBitmap();
	    bitmap = nbitmap;
	}
	
	public static void setAltConfigEnabled(boolean enable) {
	    if (altConfigEnabled != enable) {
            altConfigEnabled = enable;
	    }
	}
	
	public static boolean isAltConfigEnabled() {
	    return altConfigEnabled;
	}
}
