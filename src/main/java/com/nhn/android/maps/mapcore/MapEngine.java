/*
 * Keeps a pixel viewport over the map at one zoom level, derives the range of visible tiles from
 * it, and caches MapConfig tiles keyed by their cache key, asking a tile provider to load their
 * data. Recentering runs through setCenterAndZoom, then moveCenterTo, then updateViewportBounds,
 * which clamps the viewport and recomputes the center and visible tile indices. New tiles are
 * requested at once, or, while lock() is held, stored in state 1 and requested when unlock()
 * brings the count back to zero. The render mode and the traffic, bicycle, satellite, hybrid and
 * panorama flags together pick the map type code held in mapTileType. getInstance hands out a
 * lazily built shared instance.
 */
package com.nhn.android.maps.mapcore;

import android.graphics.Bitmap;
import android.util.Log;

import com.nhn.android.maps.maplib.MapTileType;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.nhn.android.maps.maplib.TileCoordinate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class MapEngine {

	/**
	 * Built by getInstance with a null provider; loadTileData and both cancel helpers do nothing
	 * until setTileProvider supplies one.
	 */
	private static MapEngine instance; 

	// window configuration
	private com.nhn.android.maps.maplib.NGSize mapSize = new com.nhn.android.maps.maplib.NGSize();
	/**
	 * Pixel bounds of the visible window at the current zoom; panBy moves it, and
	 * updateViewportBounds clamps it to the map or to the area set by setArea.
	 */
	private final com.nhn.android.maps.maplib.NGBounds viewport = new com.nhn.android.maps.maplib.NGBounds();
	private NGPoint centerPoint = new NGPoint();
	/**
	 * centerTileIndex and the min/max visible tile indices are derived from the viewport only in
	 * updateViewportBounds.
	 */
	private final NGPoint centerTileIndex = new NGPoint();
	private final NGPoint minVisibleTile = new NGPoint();
	private final NGPoint maxVisibleTile = new NGPoint();

	// tile configuration
	private final Hashtable<Integer, MapConfig> tiles = new Hashtable<Integer, MapConfig>(25);
	/**
	 * Tile grid size at the current zoom, set in setCenterAndZoom and used by isInsideGrid.
	 */
	private int tileHorzCount;
	private int tileVertCount;
	/**
	 * Keep-window half size in tiles, set by moveTo; shouldKeepTile keeps a tile only if it lies
	 * strictly closer than this to the center tile on both axes.
	 */
	private final NGPoint scrollOffset = new NGPoint();

	// map configuration
	private int zoomLevel = 10;
	private int minZoomLevel;
	private int maxZoomLevel;
	private boolean flagSet;
	private int flagValue;

	/**
	 * Modes 6, 10 and 14 are fixed modes, where layer flags change the map type code; in the other
	 * modes they only change activeCount.
	 */
	private int renderMode;
	private boolean fixedMode;
	private final MapTileType mapTileType;

	/**
	 * Number of active layers in non-fixed modes, plus panorama in any mode; the setters never let
	 * it go below zero, and retryTileLoad does nothing while it is zero.
	 */
	private int activeCount;
	private boolean trafficOn;
	private boolean panoramaOn;
	private boolean bicycleOn;
	private boolean satelliteOn;
	private boolean hybridOn;

	/**
	 * While above zero, createTile only records tiles in state 1 and requests nothing.
	 */
	private int lockCount;

	private boolean tileBorderVisible = false;
	private int tileBorderColor = 0xFFFF0000;

	private NMapTileData.Provider tileProvider;
	private NMapTileData.Callback tileCallback;

	private BitmapScaler listener;
	/**
	 * Incremented by setListener and decremented by releaseRetain or removeListener; releaseRetain
	 * clears every tile once it reaches zero.
	 */
	private int retainCount;

	/**
	 * An area restriction is active only while areaZoom is above zero; boundsMin and boundsMax
	 * then hold its padded pixel bounds.
	 */
	private NGPoint areaStart; 
	private NGPoint areaEnd;
	private int areaZoom;

	/**
	 * anchorY >= 0 marks an anchor; tiles are then loaded through loadOfflineTile, and keys are
	 * built without the overlay flag.
	 */
	int anchorX; 
	int anchorY; 

	private NGPoint boundsMax;
	private NGPoint boundsMin;

	protected MapEngine(NMapTileData.Provider provider) {
		// The zoom range must be set before setCenterGeo at the end, because setCenterAndZoom
		// clamps the level to it.
		resetZoomRange();

		if (MapTileType.mergedTileEnabled) {
			renderMode = 6;
			fixedMode = true;
		} else {
			renderMode = 0;
			fixedMode = false;
		}

		mapTileType = new MapTileType(renderMode);

		// initialize map configuration 
		activeCount = 0;
		trafficOn = false;
		panoramaOn = false;
		bicycleOn = false;
		satelliteOn = false;
		hybridOn = false;
		lockCount = 0;
		tileProvider = provider;
		tileCallback = null;
		listener = null;
		retainCount = 0;

		// Default size, used until moveTo sets the real viewport size.
		viewport.setSize(320, 480);

		areaZoom = 0;
		anchorX = -1;
		anchorY = -1;

		// Runs the full recenter path, so the grid counts, map size and visible tile range are
		// valid as soon as construction ends.
		setCenterGeo(126.978374,37.5670135, zoomLevel); 
	}


	/**
	 * Pushes the code for the current mode and layer flags into mapTileType; getRenderCode as
	 * shown returns only values of zero or more.
	 */
	private void applyRenderMode() {
		int type = getRenderCode();
		if (type > -1) {
			mapTileType.setMapType(type);
		}
	}


	/**
	 * Hybrid wins over satellite, and satellite over the plain codes; within each group traffic
	 * plus bicycle outranks traffic alone, then bicycle alone. Example: satellite and traffic on,
	 * bicycle off, hybrid off gives 20.
	 */
	private int getMode6Code() {
		if (hybridOn) {
			return 30;
		}

		if (satelliteOn) {
			if (trafficOn && bicycleOn) {
				return 21;
			}

			if (trafficOn) {
				return 20;
			}

			if (bicycleOn) {
				return 19;
			}

			return 18;
		}

		if (trafficOn && bicycleOn) {
			return 9;
		}

		if (trafficOn) {
			return 8;
		}

		if (bicycleOn) {
			return 7;
		}

		return 6;
	}


	/**
	 * Same precedence as getMode6Code, with codes for mode 10.
	 */
	private int getMode10Code() {
		if (hybridOn) {
			return 31;
		}

		if (satelliteOn) {
			if (trafficOn && bicycleOn) {
				return 25;
			}

			if (trafficOn) {
				return 24;
			}

			if (bicycleOn) {
				return 23;
			}

			return 22;
		}

		if (trafficOn && bicycleOn) {
			return 13;
		}

		if (trafficOn) {
			return 12;
		}

		if (bicycleOn) {
			return 11;
		}

		return 10;
	}


	/**
	 * Same precedence as getMode6Code, with codes for mode 14.
	 */
	private int getMode14Code() {
		if (hybridOn) {
			return 32;
		}

		if (satelliteOn) {
			if (trafficOn && bicycleOn) {
				return 29;
			}

			if (trafficOn) {
				return 28;
			}

			if (bicycleOn) {
				return 27;
			}

			return 26;
		}

		if (trafficOn && bicycleOn) {
			return 17;
		}

		if (trafficOn) {
			return 16;
		}

		if (bicycleOn) {
			return 15;
		}

		return 14;
	}


	private void cancelAllTileLoads() {
		if (tileProvider != null) {
			tileProvider.cancelAllLoadingTiles();
		}
	}


	/**
	 * Called by unlock when the lock count returns to zero. Each tile left in state 1 that still
	 * overlaps the viewport moves to state 2 and is requested, with its overlap as priority; tiles
	 * no longer visible stay in state 1.
	 */
	private void reloadPendingTiles() {
		if (!NMapConverter.isValidMapLevel(zoomLevel)) {
			return;
		}

		Enumeration<MapConfig> enu = tiles.elements();
		while (enu.hasMoreElements()) {
			MapConfig tile = enu.nextElement();
			if (tile.isStateOne()) {
				int visibility = getVisibleTileCount(tile);
				if (visibility > 0) {
					String tileIndex = buildTileKey(tile.getTileX(), tile.getTileY(), tile.getZoom());
					tile.setState(2);
					loadTileData(tile.getCacheKey(), tileIndex, visibility);
				}
			}
		}
	}


	/**
	 * With an area set, the origin is clamped to boundsMin first and then to boundsMax minus the
	 * size, so the max check wins if both apply. The last visible index uses right - 1 so that an
	 * edge on a tile boundary does not count the next tile. Example: left 0, right 512, 256-pixel
	 * tiles gives tiles 0 to 1.
	 */
	private void updateViewportBounds() {
		if (areaZoom > 0) {
			NGPoint origin = viewport.origin;
			if (origin.px < boundsMin.px) {
				origin.px = boundsMin.px;
			}

			if (origin.py < boundsMin.py) {
				origin.py = boundsMin.py;
			}

			com.nhn.android.maps.maplib.NGSize size = viewport.size;
			if (origin.px + size.width >= boundsMax.px) {
				origin.px = boundsMax.px - size.width;
			}

			if (origin.py + size.height >= boundsMax.py) {
				origin.py = boundsMax.py - size.height;
			}
		}
		else {
			viewport.clampTo(mapSize);
		}

		centerPoint.px = viewport.getCenterX();
		centerPoint.py = viewport.getCenterY();

		com.nhn.android.maps.maplib.NGSize tileSize = NMapConverter.getTileSize();
		centerTileIndex.px = centerPoint.px / tileSize.width;
		centerTileIndex.py = centerPoint.py / tileSize.height;

		minVisibleTile.px = viewport.getLeft() / tileSize.width;
		minVisibleTile.py = viewport.getTop() / tileSize.height;
		maxVisibleTile.px = (viewport.getRight() - 1) / tileSize.width;
		maxVisibleTile.py = (viewport.getBottom() - 1) / tileSize.height;
	}


	public int getZoomLevel() {
		return zoomLevel;
	}


	public boolean canZoomIn() {
		return (zoomLevel < maxZoomLevel);
	}


	public boolean canZoomOut() {
		return (zoomLevel > minZoomLevel);
	}


	public int getZoomInLevel() {
		return canZoomIn() ? zoomLevel + 1 : zoomLevel;
	}


	public int getZoomOutLevel() {
		return canZoomOut() ? zoomLevel - 1 : zoomLevel;
	}


	/**
	 * Tries each level from max zoom downward. At each level it builds viewport-sized bounds
	 * centered on the midpoint of the two corners, shrinks them by outMapPoint as a margin (except
	 * at level 1), and returns the first level whose bounds contain both corners. If none fits, it
	 * returns the minimum zoom.
	 */
	public int findFittingZoom(int mapIndexX1, int mapIndexY1, int mapIndexX2, int mapIndexY2, NGPoint outMapPoint) {
		int mapIndexCenterX = (mapIndexX1 + mapIndexX2) / 2;
		int mapIndexCenterY = (mapIndexY1 + mapIndexY2) / 2;

		NGPoint pt;
		for (int mapLevel = NMapConverter.getMaxZoomLevel(); mapLevel >= NMapConverter.getMinZoomLevel(); ) {
			com.nhn.android.maps.maplib.NGBounds bounds = getViewportForTile(mapIndexCenterX, mapIndexCenterY, mapLevel);
			if (mapLevel > 1 && outMapPoint != null) {
				bounds.inset(outMapPoint.px, outMapPoint.py);
			}

			pt = NMapConverter.getPointFromMapIndex(NMapConverter.getMapIndexFromUTMK(new TileCoordinate(mapLevel, mapIndexX1, mapIndexY1), null));
			if (bounds.contains(pt.px, pt.py)) {
				pt = NMapConverter.getPointFromMapIndex(NMapConverter.getMapIndexFromUTMK(new TileCoordinate(mapLevel, mapIndexX2, mapIndexY2), null));
				if (bounds.contains(pt.px, pt.py)) {
					return mapLevel;
				}
			}

			// The loop has no update clause, so the level is lowered here after a failed fit.
			mapLevel--;
		}

		return NMapConverter.getMinZoomLevel();
	}


	public int getTileStateCount() {
		return mapTileType.getTrafficLevel();
	}


	public MapConfig getTile(int tileNumber) {
		return tiles.get(tileNumber);
	}


	/**
	 * Returns whatever copyBitmap gives for the tile under that key, or null when there is no
	 * tile.
	 */
	public Bitmap getTileBitmap(int tileNumber) {
		MapConfig tile = tiles.get(tileNumber); 
		if (tile != null) {
			return tile.copyBitmap();
		}
		return null;
	}


	public com.nhn.android.maps.maplib.NGBounds getViewport() {
		return this.viewport;
	}


	/**
	 * Zoom 0 is the wildcard for removeTilesAtZoom, so every tile is recycled and removed after
	 * all loads are cancelled.
	 */
	public void clearTiles() {
		if (tiles.size() > 0) {
			cancelAllTileLoads();

			removeTilesAtZoom(0);
		}
	}


	public MapTileType getTileState() {
		return this.mapTileType;
	}


	public int getRenderMode() {
		return this.renderMode;
	}


	/**
	 * Modes 1 and 2 map to code 1; mode 0 and any unlisted mode map to 0.
	 */
	public int getRenderCode() {
		int code;
		switch (renderMode) {
		case 6:
			code = getMode6Code();
			break;
		case 10:
			code = getMode10Code();
			break;
		case 14:
			code = getMode14Code();
			break;
		case 1:
		case 2:
			code = 1;
			break;
		case 0:
			code = 0;
			break;
		default:
			code = 0;
		}

		return code;
	}


	public int getActiveCount() {
		return activeCount;
	}


	public boolean isTrafficOn() {
		return trafficOn;
	}


	public boolean isPanoramaOn() {
		return panoramaOn;
	}


	public boolean isBicycleOn() {
		return bicycleOn;
	}


	public boolean isSatelliteOn() {
		return satelliteOn;
	}


	public boolean isHybridOn() {
		return hybridOn;
	}


	public boolean isFlagSet() {
		return flagSet;
	}


	public int getFlagValue() {
		return flagValue;
	}


	public void reloadAtCenter() {
		// Drops cached tiles outside the scrollOffset window around the current center tile; it
		// requests nothing new.
		removeTilesOutside(centerTileIndex.px, centerTileIndex.py, scrollOffset.px, scrollOffset.py);
	}


	/** Whether some tile is still being loaded. */
	public boolean isLoading() {
		for (MapConfig tile : tiles.values()) {
			if (tile.isRequested() || tile.isQueued() || tile.isInProgress() || tile.isRetryQueued()) {
				return true;
			}
		}
		return false;
	}


	/** Whether tiles are drawn with an outline, to show the tile grid. */
	public boolean isTileBorderVisible() {
		return tileBorderVisible;
	}


	public int getTileBorderColor() {
		return tileBorderColor;
	}


	public NGPoint getMinVisibleTile() {
		return this.minVisibleTile;
	}


	public NGPoint getMaxVisibleTile() {
		return this.maxVisibleTile;
	}


	public NGPoint getCenterPoint() {
		// Converts the pixel center to UTMK at the current zoom.
		return toUtmk(this.centerPoint);
	}


	public NGeoPoint getCenterGeoPoint() {
		return toGeoPoint(this.centerPoint);
	}


	public boolean hasAnchor() {
		// Only anchorY decides; setAnchor with a negative y clears the anchor whatever x is.
		return (anchorY >= 0);
	}


	/**
	 * Locks nest; each lock needs an unlock(false), or one unlock(true) to release them all.
	 */
	public void lock() {
		++lockCount;
	}


	public int getMaxZoomLevel() {
		return this.maxZoomLevel;
	}


	public int getMinZoomLevel() {
		return this.minZoomLevel;
	}


	private MapConfig createTile(int tileX, int tileY) {
		return createTile(tileX, tileY, zoomLevel);
	}


	/**
	 * The overlay flag passed here must match the one getOrCreateTile uses in MapConfig.hashKey,
	 * or lookups miss. When unlocked, a tile outside the viewport is neither stored nor requested
	 * and null is returned. When locked, the tile is stored in state 1 whatever its visibility.
	 */
	private MapConfig createTile(int tileX, int tileY, int zoom) {
		MapConfig tile = new MapConfig(zoom, tileX, tileY, (mapTileType.hasOverlay() && !hasAnchor()));

		if (lockCount == 0) {
			int visibility = getVisibleTileCount(tile);
			if (visibility > 0) {
				String tileIndex = buildTileKey(tileX, tileY, zoom);
				tile.setState(2);
				tiles.put(tile.getCacheKey(), tile);

				loadTileData(tile.getCacheKey(), tileIndex, visibility);
				return tile;
			}
			return null;
		}

		tile.setState(1);
		tiles.put(tile.getCacheKey(), tile);

		return tile;
	}


	/**
	 * Converts the UTMK point to pixels at the current zoom. Any area is re-projected through
	 * setArea at that zoom, because its bounds are in pixels of one level, and the viewport is
	 * clamped afterwards.
	 */
	private void moveCenterTo(int utmkX, int utmkY) {  
		TileCoordinate mapIndex = NMapConverter.getMapIndexFromUTMK(new TileCoordinate(zoomLevel, utmkX, utmkY), null);
		centerPoint = NMapConverter.getPointFromMapIndex(mapIndex);

		viewport.setCenter(centerPoint); 

		if (areaZoom > 0) {
			setArea(areaStart, areaEnd, zoomLevel);
		}

		updateViewportBounds();
	}


	/**
	 * Zoom 0 removes every tile. Removal goes through the iterator so the hashtable can be changed
	 * while it is walked.
	 */
	private void removeTilesAtZoom(int zoom) {
		Iterator<MapConfig> iter = tiles.values().iterator();
		while (iter.hasNext()) {
			MapConfig tile = iter.next();
			if (zoom != 0 && zoom != tile.getZoom()) {
				continue;
			}

			tile.recycleBitmaps();
			tile.resetState();
			iter.remove();
		}
	}


	private void removeTile(MapConfig tile) {
		if (tile != null) {
			tile.recycleBitmaps();
			tile.resetState();
			tiles.remove(tile.getCacheKey());
		}
	}


	/**
	 * The overlap count serves both as the visibility test (above zero) and as the load priority.
	 */
	private int getVisibleTileCount(MapConfig tile) {
		return viewport.getOverlap(tile.getProjector());
	}


	/**
	 * Returns the tile's state, or 8 when no tile exists under that key. For a tile in state 2
	 * that is scaled for the given level, it writes into outMapPoint the map index of the tile's
	 * origin one level lower, so outMapPoint must not be null in that case.
	 */
	public int getTileStatus(int tileNumber, int level, NGPoint outMapPoint) { 
		MapConfig tile = tiles.get(tileNumber);

		if (tile != null) {
			int status = tile.getState();

			int tileLevel = tile.getZoom();
			int zoom = tileLevel - 1;

			if (status == 2) {
				if (NMapConverter.isMapTileScaled(level, tileLevel)) {
					TileCoordinate tc = NMapConverter.getUTMKFromMapIndex(new TileCoordinate(tileLevel, tile.getTileX(), tile.getTileY(), 0, 0));
					tc.level = zoom; 
					TileCoordinate mapIndex = NMapConverter.getMapIndexFromUTMK(tc, null);
					outMapPoint.px = mapIndex.pointX;
					outMapPoint.py = mapIndex.pointY;
				}
			}
			return status;
		} 

		return 8;
	}


	public NGPoint toUtmk(NGPoint src) {
		return NMapConverter.getUtmkFromPoint(src, zoomLevel); 
	}


	public NGeoPoint toGeoPoint(NGPoint src) {
		return NMapConverter.utmK2Grs(toUtmk(src)); 
	}


	public static MapEngine getInstance() {
		if (instance == null) {
			instance = new MapEngine(null);
		}

		return instance;
	}


	/**
	 * Viewport-sized bounds centered on the point at the adjusted level, clamped to that level's
	 * map size; used by findFittingZoom.
	 */
	private com.nhn.android.maps.maplib.NGBounds getViewportForTile(int mapIndexX, int mapIndexY, int level) { 
		level = NMapConverter.adjustMapLevel(level);

		com.nhn.android.maps.maplib.NGSize size = NMapConverter.getMapSize(level);

		TileCoordinate mapIndex = NMapConverter.getMapIndexFromUTMK(new TileCoordinate(level, mapIndexX, mapIndexY), null);
		NGPoint pt = NMapConverter.getPointFromMapIndex(mapIndex);
		com.nhn.android.maps.maplib.NGBounds tmp = viewport.centeredAt(pt);
		tmp.clampTo(size);

		return tmp;
	}


	/**
	 * Round-trips the tile index through UTMK with the current mapTileType, so the key depends on
	 * the map type currently set; loadTileWithState relies on this.
	 */
	private String buildTileKey(int tileX, int tileY, int zoom) {
		TileCoordinate c = NMapConverter.getMapIndexFromUTMK(NMapConverter.getUTMKFromMapIndex(new TileCoordinate(zoom, tileX, tileY, 0, 0)), mapTileType);
		return c.key;
	}


	/**
	 * With panorama on, a complete tile with no pending bitmap moves to state 6 and goes through
	 * loadPanoramaTile. With panorama off, a partial tile moves to state 7 and its type-4 request
	 * is cancelled, while a complete tile with a pending bitmap swaps its bitmaps in.
	 */
	private void updateTileLoad(MapConfig tile) {
		if (isPanoramaOn()) {
			if (tile.isComplete() && tile.getPendingBitmap() == null) {
				tile.setState(6);
				loadPanoramaTile(tile);
			}
		}
		else if (tile.isPartial()) {
			tile.setState(7);
			cancelTileLoad(4, tile.getCacheKey(), true);
		} else if (tile.isComplete() && tile.getPendingBitmap() != null) {
			tile.swapBitmaps();
		}
	}


	/**
	 * The count never drops below zero, and tiles are cleared whenever it ends at zero, including
	 * when it was already zero.
	 */
	public void releaseRetain() {
		if (retainCount > 0) {
			--retainCount;
		}

		if (retainCount > 0) {
			return;
		}

		clearTiles();
	}


	public boolean isZoomInRange(int zoom) {
		// Both ends of the range are inclusive.
		return (!(zoom < minZoomLevel || zoom > maxZoomLevel));
	}


	/**
	 * Only runs when the center tile is inside the grid at a valid level. shouldKeepTile returns
	 * true for tiles to drop, and it has already recycled the bitmaps of any non-idle tile it
	 * drops.
	 */
	private void removeTilesOutside(int tileX, int tileY, int offsetX, int offsetY) {
		if (isInsideGrid(tileX, tileY) && NMapConverter.isValidMapLevel(zoomLevel)) {
			Iterator<MapConfig> iter = tiles.values().iterator();
			while (iter.hasNext()) {
				MapConfig tile = iter.next();
				if (shouldKeepTile(tile, tileX, tileY, offsetX, offsetY)) {
					tile.resetState();
					iter.remove();
				}
			}
		}
	}


	private boolean isInsideGrid(int tileX, int tileY) {
		return (tileX >= 0 && tileX < tileHorzCount && tileY >= 0 && tileY < tileVertCount);
	}


	public MapConfig getOrCreateTileAtZoom(int tileX, int tileY, boolean autoLoad) {
		return getOrCreateTile(tileX, tileY, zoomLevel, autoLoad);
	}


	/**
	 * An existing tile in error is discarded and rebuilt only when autoLoad is set. The result can
	 * be null for an invalid zoom, or when a new tile is outside the viewport while unlocked.
	 */
	public MapConfig getOrCreateTile(int tileX, int tileY, int zoom, boolean autoLoad) {
		MapConfig tile;

		if (NMapConverter.isValidMapLevel(zoom)) {
			tile = tiles.get(MapConfig.hashKey(zoom, tileX, tileY, (mapTileType.hasOverlay() && !hasAnchor())));
			if (autoLoad && tile != null && tile.isError()) {
				removeTile(tile);
				tile = null;
			}

			if (tile == null) {
				return createTile(tileX, tileY, zoom);
			}

			if (MapConfig.isAltConfigEnabled()) {
				updateTileLoad(tile);
			}

		}
		else {
			tile = null;
		}

		return tile;
	}


	public void resetZoomRange() {
		minZoomLevel = NMapConverter.getMinZoomLevel();
		maxZoomLevel = NMapConverter.getMaxZoomLevel();
	}


	/**
	 * Only acts on retry-queued tiles while bicycle is on, loading them with map type 5.
	 */
	public void requestBicycleLoad(MapConfig tile) {
		if (tile != null) {
			if (bicycleOn && tile.isRetryQueued()) {
				loadTileWithState(tile, 5);
			}
		}
	}


	public boolean isTileVisible(MapConfig tile) {
		return viewport.getOverlap(tile.getProjector()) > 0;
	}


	private void cancelTileLoad(int type, int tileHash, boolean clearQueue) {
		if (tileProvider != null) {
			tileProvider.cancelLoadingTile(NMapTileData.computeRequestKey(type, tileHash), clearQueue);
		}
	}


	public void loadPanoramaTile(MapConfig tile) {
		if (tile != null) {
			if (panoramaOn && tile.isPartial()) {
				loadTileWithState(tile, 4);
			}
		}
	}


	/**
	 * unlock(true) drops any positive count straight to zero. Pending tiles are reloaded only on a
	 * transition to zero; if the count was already zero, the method just returns true.
	 */
	public boolean unlock(boolean all) {
		if (lockCount > 0) {
			--lockCount;
			if (all) {
				lockCount = 0;
			}

			if (lockCount == 0) {
				reloadPendingTiles();
			}
		}

		return (lockCount == 0);
	}


	/**
	 * After the clamp, delta is overwritten in place with the old origin minus the new one, so the
	 * caller's object is changed and returned, and the result reflects any clamping.
	 */
	public NGPoint panBy(NGPoint delta) {
		NGPoint pt = viewport.origin.copy();
		viewport.moveBy(delta);

		updateViewportBounds();

		delta.px = pt.px - viewport.origin.px;
		delta.py = pt.py - viewport.origin.py;

		return delta;
	}


	public void loadTrafficTile(MapConfig tile) {
		if (tile != null) {
			if (trafficOn && tile.isInProgress()) {
				loadTileWithState(tile, 3);
			}
		}
	}


	/**
	 * On success only the bounds change; the current zoom is not clamped again until the next
	 * setCenterAndZoom.
	 */
	public boolean setZoomRange(int minLevel, int maxLevel) {
		if (!NMapConverter.isValidZoomLevel(minLevel, maxLevel)) {
			Log.e("NMapCore", "*** MapViewerSetZoomLevel: minLevel=" + minLevel + ", maxLevel=" + maxLevel);
			return false;
		}

		minZoomLevel = minLevel;
		maxZoomLevel = maxLevel;

		return true;
	}


	public void setCenterGeo(double longitude, double latitude, int level) {
		NGPoint ptUtmk = NMapConverter.grs2UtmK(new NGeoPoint(longitude, latitude));
		setCenterAndZoom(ptUtmk.px, ptUtmk.py, level);
	}


	/**
	 * The listener is cleared only if it is the one given, but the retain count is lowered in
	 * every case, and no tiles are cleared here, unlike releaseRetain.
	 */
	public void removeListener(BitmapScaler bitmapScaler) {
		if (listener == bitmapScaler) {
			listener = null;
			tileCallback = null;
		}

		if (retainCount > 0) {
			--retainCount;
		}
	}


	/**
	 * Returns false only when the state is unchanged. In fixed modes the map type code is
	 * recomputed; otherwise only activeCount moves, never below zero.
	 */
	public boolean setBicycleOn(boolean onState) {
		if (bicycleOn == onState) {
			return false;
		}

		bicycleOn = onState;

		if (fixedMode) {
			applyRenderMode();
		}
		else {
			if (bicycleOn) {
				++activeCount;
			}
			else if (activeCount > 0) {
				--activeCount;
			}
			else {
				return true;
			}
		}

		return true;
	}


	public void setTileState(int state) {
		mapTileType.setTrafficLevel(state);
	}


	/**
	 * activeCount is rebuilt from the mode's base: fixed modes and modes 0 and 1 start at 0, mode
	 * 2 starts at 1, and any other mode keeps its previous count. Non-fixed modes then add traffic
	 * and bicycle, and panorama is added in any mode. Example: mode 2 with traffic and panorama on
	 * gives 1 + 1 + 1 = 3.
	 */
	public boolean setRenderMode(int newMode) {
		if (renderMode == newMode) {
			return false;
		}

		renderMode = newMode;
		fixedMode = false;

		switch (renderMode) {
		case 10:
		case 14:
		case 6:
			activeCount = 0;
			fixedMode = true;
			break;
		case 2:
			activeCount = 1;
			break;
		case 1:
		case 0:
			activeCount = 0;
		}

		if (!fixedMode) {
			if (trafficOn) {
				++activeCount;
			}

			if (bicycleOn) {
				++activeCount;
			}
		}

		if (panoramaOn) {
			++activeCount;
		}

		applyRenderMode();

		return true;
	}


	/**
	 * On a level change, tiles are dropped while zoomLevel still holds the old level, so the UTMK
	 * point is mapped to a tile index at the old zoom. The grid counts and mapSize must be updated
	 * before moveCenterTo, because updateViewportBounds clamps to mapSize.
	 */
	public void setCenterAndZoom(int utmkX, int utmkY, int level) {
		if (level < minZoomLevel) {
			level = minZoomLevel;
		}

		if (level > maxZoomLevel) {
			level = maxZoomLevel;
		}

		if (level != zoomLevel) {
			removeTilesInRect(utmkX, utmkY, scrollOffset.px, scrollOffset.py);
		}

		zoomLevel = level;
		tileHorzCount = NMapConverter.getMapTileHorzCount(level);
		tileVertCount = NMapConverter.getMapTileVertCount(level);
		mapSize = NMapConverter.getMapSize(level);

		moveCenterTo(utmkX, utmkY);
	}


	public boolean setAnchor(int x, int y) {
		if (x == anchorX && y == anchorY) {
			return false;
		}
		anchorX = x;
		anchorY = y;

		return true;
	}


	/**
	 * The UTMK point becomes a tile index at the current zoom; the last two arguments are passed
	 * on as tile-distance offsets.
	 */
	private void removeTilesInRect(int utmkX1, int utmkY1, int utmkX2, int utmkY2) {
		if (NMapConverter.isValidMapLevel(zoomLevel)) {
			TileCoordinate mapIndex = NMapConverter.getMapIndexFromUTMK(new TileCoordinate(zoomLevel, utmkX1, utmkY1), null);
			removeTilesOutside(mapIndex.tileX, mapIndex.tileY, utmkX2, utmkY2);
		}
	}


	/**
	 * Unlike traffic and bicycle, panorama adjusts activeCount in fixed modes too, and it never
	 * touches the map type.
	 */
	public boolean setPanoramaOn(boolean onState) {
		if (panoramaOn == onState) {
			return false;
		}

		panoramaOn = onState;

		if (onState) {
			++activeCount;
		}
		else if (activeCount > 0) {
			--activeCount;
		}
		else {
			return true;
		}

		return true;
	}


	/**
	 * The request is skipped without a provider or when mapTileType rejects the key. The map type
	 * in effect at this moment is written into the request.
	 */
	private void loadTileData(int key, String cacheKey, int retainPriority) {
		if (tileProvider != null && mapTileType.isValidUrl(cacheKey)) {
			int tileType = mapTileType.getMapType();
			NMapTileData tileData = new NMapTileData(cacheKey, tileType, key, retainPriority, tileCallback);

			if (anchorY >= 0) {
				tileProvider.loadOfflineTile(anchorX, anchorY, tileData);
			} else {
				tileProvider.loadTile(tileData);
			}
		}
	}


	public void setTileProvider(NMapTileData.Provider provider) {
		tileProvider = provider;
	}


	/**
	 * Only queued tiles, and only while some layer is counted in activeCount; the render mode
	 * number is used as the map type.
	 */
	public void retryTileLoad(MapConfig tile) {
		if (tile != null && activeCount > 0) {
			if (tile.isQueued()) {
				loadTileWithState(tile, renderMode);
			}
		}
	}


	/**
	 * Sets the map type to state just long enough for buildTileKey and loadTileData to use it,
	 * then restores the previous type. Tiles outside the viewport are skipped.
	 */
	private void loadTileWithState(MapConfig tile, int state) {
		if (tile != null) {
			int visibility = getVisibleTileCount(tile);
			if (visibility > 0) {
				int previous = mapTileType.getMapType();
				mapTileType.setMapType(state);

				String cacheKey = buildTileKey(tile.getTileX(), tile.getTileY(), tile.getZoom());
				loadTileData(tile.getCacheKey(), cacheKey, visibility);
				mapTileType.setMapType(previous);
			}
		}
	}


	/**
	 * Each call adds one retain, to be balanced by releaseRetain or removeListener.
	 */
	public void setListener(BitmapScaler bitmapScaler) {
		listener = bitmapScaler;
		tileCallback = new TileDataHandler(this, listener);
		++retainCount;
	}


	/**
	 * Both corners are converted to pixels at the given zoom and padded by 512 on each axis, or by
	 * more when the area plus 512 is narrower than the viewport. Example: a 1080-wide viewport and
	 * a 100-wide area give a pad of 1080 - 100 + 2 = 982, so 491 on each side and a 1082-wide
	 * bound. A zero zoom or a null corner clears the area.
	 */
	public void setArea(NGPoint start, NGPoint end, int zoom) {
		if (zoom > 0 && start != null && end != null) {
			areaStart = start;
			areaEnd = end;
			areaZoom = zoom;

			// set bounds min 
			TileCoordinate tc = NMapConverter.getMapIndexFromUTMK(new TileCoordinate(zoom, start.px, start.py), null);
			boundsMin = NMapConverter.getPointFromMapIndex(tc);

			// set bounds max
			tc.set(zoom, end.px, end.py);
			tc = NMapConverter.getMapIndexFromUTMK(tc, null);
			boundsMax = NMapConverter.getPointFromMapIndex(tc);

			com.nhn.android.maps.maplib.NGSize diff = new com.nhn.android.maps.maplib.NGSize(512, 512); 

			if (boundsMax.px - boundsMin.px + diff.width < viewport.getWidth()) { 
				diff.width = (viewport.getWidth() - (boundsMax.px - boundsMin.px)) + 2;
			}

			if (boundsMax.py - boundsMin.py + diff.height < viewport.getHeight()) { 
				diff.height = (viewport.getHeight() - (boundsMax.py - boundsMin.py)) + 2;
			} 

			boundsMin.px -= diff.width / 2;
			boundsMax.px += diff.width / 2;
			boundsMin.py -= diff.height / 2;
			boundsMax.py += diff.height / 2;
		}
		else {
			areaStart = null;
			areaEnd = null;
			areaZoom = 0;
			boundsMin = null;
			boundsMax = null;
		}

		updateViewportBounds();
	}


	/**
	 * The two arguments become the new viewport size. Returns false at an invalid level or when
	 * the size is unchanged. The center is read from centerPoint before the recenter, so the map
	 * stays centered on the same point. Example: a 1080-pixel width with 256-pixel tiles gives a
	 * keep window of (4 + 4) / 2 = 4 tiles.
	 */
	public boolean moveTo(int utmkX, int utmkY) {
		if (!NMapConverter.isValidMapLevel(zoomLevel)) {
			return false;
		}

		if (viewport.hasSize(utmkX, utmkY)) {
			return false;
		}

		viewport.setSize(utmkX, utmkY);

		com.nhn.android.maps.maplib.NGSize tileSize = NMapConverter.getTileSize();

		scrollOffset.px = ((utmkX / tileSize.width) + 4) / 2; 
		scrollOffset.py = ((utmkY / tileSize.height) + 4) / 2; 

		NGPoint pt = getCenterPoint();

		moveCenterTo(pt.px, pt.py);

		return true;
	}


	// Returns true when the tile should be dropped from the cache.
	private boolean shouldKeepTile(MapConfig tile, int tileX, int tileY, int offsetX, int offsetY) {
		if (tile != null) {
			int type = 0;
			if (tile.isIdle()) {
				return true;
			}

			if (tile.isRequested()) {
				type = getRenderCode(); 
				boolean cancel = !isTileVisible(tile);
				cancelTileLoad(type, tile.getCacheKey(), cancel); 

			} else if ((tile.isQueued() || tile.isInProgress() || tile.isPartial() || tile.isRetryQueued()) && !isTileVisible(tile)) {
				if (tile.isQueued()) {
					type = 2;
				} else if (tile.isInProgress()) {
					type = 3;
				} else if (tile.isPartial()) {
					type = 4;
				} else if (tile.isRetryQueued()) {
					type = 5;
				}

				cancelTileLoad(type, tile.getCacheKey(), true);

			} else if (Math.abs(tile.getTileX() - tileX) < offsetX && Math.abs(tile.getTileY() - tileY) < offsetY) {
				return false;
			}

			tile.recycleBitmaps();
			return true;
		}

		return false;
	}


	/**
	 * Returns false only when the state is unchanged; otherwise it behaves like setBicycleOn.
	 */
	public boolean setTrafficOn(boolean onState) {
		if (trafficOn == onState) {
			return false;
		}

		trafficOn = onState;
		if (fixedMode) {
			applyRenderMode();
		} else if (trafficOn) {
			++activeCount;
		} else {
			if (activeCount > 0) {
				--activeCount;
			}
			else {
				return true;
			}
		}
		return true;
	}


	/**
	 * The value is stored only when the flag itself changes; calling with the same flag and a new
	 * value leaves flagValue as it was.
	 */
	public boolean setFlag(boolean flag, int f2) {
		if (flagSet == flag) { 
			return false; 
		} 

		flagSet = flag; 

		flagValue = f2; 

		return true; 
	}

}
