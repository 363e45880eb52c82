package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.maps.mapcore.MapConfig;
import com.nhn.android.maps.mapcore.MapEngine;
import com.nhn.android.maps.maplib.MapTileType;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.norsania.mi.ocr.Preconditions;

/**
 * Internal controller for map rendering and interaction operations.
 * <p>
 * This class handles map pan, zoom, bounds, touch gestures, and view refresh
 * coordination.
 * </p>
 */
public class NMapController {

    /** The map view this controller manages. */
    private final NMapView mapView;

    /** Map engine providing tile and rendering state. */
    private final MapEngine mapModel;

    /** Projection between coordinate systems. */
    private final NMapProjection projection;

    /** Map view refresher for tile rendering. */
    private final MapTileRenderer viewRefresher;

    /** Pan controller for map scrolling. */
    private final MapPanner panController;

    /** Map event dispatcher for map state change notifications. */
    private final MapStateDispatcher stateTracker;

    /** Controller for zoom animations. */
    private final ZoomAnimation zoomAnimator;

    /** Zoom controller for zoom-in/out operations (may be null). */
    private ZoomController zoomController;

    /** Whether zoom operations are enabled. */
    private boolean zoomEnabled = true;

    /** Whether pan operations are enabled. */
    private boolean panEnabled = true;

    /** Whether zooming should fix around the touched point. */
    private boolean zoomToFixingPoint = true;

    /** Reusable Rect for clip bounds. */
    private final Rect clipBounds = new Rect();

    /** Reusable Rect for visible bounds. */
    private final Rect visibleBounds = new Rect();

    /** Reusable Rect for frame bounds. */
    private final Rect viewFrameBounds = new Rect();

    /** Reusable touch down point for gesture tracking. */
    private final NGPoint downPoint = new NGPoint();

    /** Reusable last drag point for panning and focus logic. */
    private final NGPoint lastDragPoint = new NGPoint();

    /** Last motion event for scroll gesture tracking. */
    private MotionEvent lastMotionEvent;

    /** Reusable buffer for screen delta calculations. */
    private final int[] deltaBuffer = { 0, 0 };

    /** Reusable point for coordinate calculations. */
    private final Point tempPoint = new Point();

    /** Listener for traffic version changes. */
    private OnTrafficVersionListener trafficVersionListener;

    /** Listener triggered when map traffic version is updated. */
    public interface OnTrafficVersionListener {
        /** Called when a traffic tile version changes. */
        void onTrafficVersionChanged();
    }

    /** Traffic version listener implementation. */
    private NMapTrafficVersion.OnTrafficVersionListener trafficListener = new NMapTrafficVersion.OnTrafficVersionListener() {
        @Override
        public void onTrafficVersionChanged() {
            // The view is redrawn only when an outer traffic listener is set and traffic mode is
            // on. Otherwise version changes from NMapTrafficVersion are ignored here.
            if (trafficVersionListener != null) {
                if (getMapViewTrafficMode()) {
                    mapView.invalidate();
                }
            }
        }
    };

    /**
     * Creates a controller bound to the provided map view and dependencies.
     */
    protected NMapController(NMapView mapView, MapEngine mapModel, MapTileRenderer viewRefresher, NMapProjection projection, MapStateDispatcher stateTracker) {
        this.mapView = mapView;
        this.mapModel = mapModel;
        this.viewRefresher = viewRefresher;
        this.projection = projection;
        this.stateTracker = stateTracker;

        // Both helpers are built with a reference back to this controller, so they come after the
        // map view, model, projection and dispatcher fields are assigned.
        this.panController = new MapPanner(mapView, mapModel, this, projection);
        this.zoomAnimator = new ZoomAnimation(mapView, mapModel, this, projection);
    }

    /**
     * Animates the map to the center of the given overlay item's marker.
     * 
     * @param item
     *            map overlay item; ignored if null
     * @param animate
     *            whether to animate
     */
    public void animateTo(NMapOverlayItem item, boolean animate) {
        // A null item is ignored, so no animation starts and the map does not move.
        if (!Preconditions.checkNotNull(item)) {
            return;
        }

        NGeoPoint targetGeoPoint = null;
        Drawable marker = item.getMarker(0);
        // A marker without usable bounds falls back to the item's geographic point.
        if (marker != null && !marker.getBounds().isEmpty()) {
            NMapProjection proj = mapView.getMapProjection();
            proj.toPixels(item.getPointInUtmk(), tempPoint);
            // When the item reports no screen rectangle, the item's geographic point is used
            // instead.
            Rect markerRect = item.setBoundsInScreen(marker.getBounds(), tempPoint);
            if (markerRect == null || markerRect.isEmpty()) {
                targetGeoPoint = item.getPoint();
            } else {
                // With auto-rotate on, the marker keeps its size but is redrawn so that its bottom
                // centre sits on the rotated anchor point. For example, a 40x60 marker whose
                // anchor maps to (200, 300) becomes the rectangle (180, 240)-(220, 300).
                if (mapView.isAutoRotateEnabled()) {
                    tempPoint.x = markerRect.centerX();
                    tempPoint.y = markerRect.bottom;
                    mapView.mapPointToScreen(tempPoint);
                    int width = markerRect.width();
                    int height = markerRect.height();
                    markerRect.left = tempPoint.x - width / 2;
                    markerRect.top = tempPoint.y - height;
                    markerRect.right = markerRect.left + width;
                    markerRect.bottom = markerRect.top + height;
                }
                int targetX = markerRect.centerX();
                int targetY = markerRect.centerY();
                // The marker centre is in screen space. With auto-rotate on it must be mapped back
                // to unrotated map pixels before the projection can turn it into a geographic
                // point.
                if (mapView.isAutoRotateEnabled()) {
                    tempPoint.x = targetX;
                    tempPoint.y = targetY;
                    mapView.mapPointFromScreen(tempPoint);
                    targetX = tempPoint.x;
                    targetY = tempPoint.y;
                    targetGeoPoint = proj.fromPixels(targetX, targetY);
                } else {
                    targetGeoPoint = proj.fromPixels(targetX, targetY);
                }
            }
        } else {
            targetGeoPoint = item.getPoint();
        }
        animateTo(targetGeoPoint, animate);
    }

    protected void onGestureEnd(MotionEvent e) {
        // Lazy loading is forced only when no pan or zoom animation is still running. The gesture
        // detector and touch points are then cleared so the next gesture starts clean.
        updateLazyLoading(!isAnimationSatate());
        mapView.getMapGestureDetector().reset();
        resetTouchPoints();
    }

    protected void invalidateView() {
        mapView.invalidate();
    }

    /**
     * Determines whether zooming in is currently possible and not prevented by
     * user constraints.
     *
     * @return {@code true} if zooming in is possible
     */
    public boolean canZoomIn() {
        if (!zoomEnabled) {
            return false;
        }
        return mapModel.canZoomIn();
    }

    /**
     * Determines whether zooming out is currently possible and not prevented by
     * user constraints.
     *
     * @return {@code true} if zooming out is possible
     */
    public boolean canZoomOut() {
        if (!zoomEnabled) {
            return false;
        }
        return mapModel.canZoomOut();
    }

    protected void postInvalidateView() {
        // Unlike invalidateView, this schedules the redraw, so it can be called from a thread
        // other than the UI thread.
        mapView.postInvalidate();
    }

    protected void stopPanAnimation() {
        if (panController != null) {
            panController.initialize();
        }
    }

    protected Rect getClipBounds() {
        return clipBounds;
    }

    /**
     * Returns the currently visible map bounds.
     *
     * @return visible map bounds as a {@link Rect}
     */
    public Rect getBoundsVisible() {
        return visibleBounds;
    }

    /**
     * Returns whether alpha-blended layer mode is enabled.
     *
     * @return {@code true} if enabled
     */
    public boolean getMapAlphaLayerMode() {
        return mapModel.isFlagSet();
    }

    /**
     * Returns the current center point of the map.
     *
     * @return center point as {@link NGeoPoint}
     */
    public NGeoPoint getMapCenter() {
        return getMapCenter(true);
    }

    /**
     * Returns the current center point of the map in UTM-K coordinates.
     *
     * @return center point as {@link NGPoint}
     */
    public NGPoint getMapCenterInUtmk() {
        return getMapCenterInUtmk(true);
    }

    /**
     * Returns the current map center in geographic coordinates.
     *
     * @param useVisibleCenter whether to use the visible screen center
     * @return geographic point at the map center
     */
    public NGeoPoint getMapCenter(boolean useVisibleCenter) {
        // While location tracking is on, the model centre is returned directly and any inset
        // visible bounds are ignored.
        if (stateTracker.isLocationTracking()) {
            return mapModel.getCenterGeoPoint();
        }
        // The centre of the visible bounds is used only when those bounds are set and differ in
        // size from the view frame. With auto-rotate on, that centre is first mapped back from
        // screen space.
        if (useVisibleCenter && isVisibleBoundsChanged()) {
            Point p = new Point(visibleBounds.centerX(), visibleBounds.centerY());
            if (mapView.isAutoRotateEnabled()) {
                mapView.mapPointFromScreen(p);
            }
            return projection.fromPixels(p.x, p.y);
        }
        return mapModel.getCenterGeoPoint();
    }

    /**
     * Returns the current map center in UTM-K coordinates.
     *
     * @param useVisibleCenter whether to use the visible screen center
     * @return map center point in UTM-K coordinates
     */
    public NGPoint getMapCenterInUtmk(boolean useVisibleCenter) {
        if (stateTracker.isLocationTracking()) {
            return mapModel.getCenterPoint();
        }
        if (useVisibleCenter && isVisibleBoundsChanged()) {
            Point p = new Point(visibleBounds.centerX(), visibleBounds.centerY());
            if (mapView.isAutoRotateEnabled()) {
                mapView.mapPointFromScreen(p);
            }
            return projection.fromPixelsInUtmk(p.x, p.y);
        }
        return mapModel.getCenterPoint();
    }

    /**
     * Returns the map view bound by this controller.
     *
     * @return associated {@link NMapView}
     */
    public NMapView getMapView() {
        return mapView;
    }

    /**
     * Checks whether bicycle lane rendering mode is enabled.
     *
     * @return {@code true} if bicycle mode is enabled
     */
    public boolean getMapViewBicycleMode() {
        return mapModel.isBicycleOn();
    }

    /**
     * Checks whether cadastral overlay mode is enabled.
     *
     * @return {@code true} if enabled
     */
    public boolean getMapViewCadastralMode() {
        return mapModel.isSatelliteOn();
    }

    /**
     * Checks whether indoor mode is enabled.
     *
     * @return {@code true} if enabled
     */
    public boolean getMapViewIndoorMode() {
        return mapModel.isHybridOn();
    }

    /**
     * Returns the current rendering mode.
     *
     * @return view mode
     */
    public int getMapViewMode() {
        // This reverses the mapping applied in setMapViewMode, so callers read 0, 1 or 2 back
        // while merged tiles are on. Other values pass through unchanged.
        int viewMode = mapModel.getRenderMode();
        if (MapTileType.mergedTileEnabled) {
            switch (viewMode) {
                case 6:
                    viewMode = 0;
                    break;
                case 10:
                    viewMode = 1;
                    break;
                case 14:
                    viewMode = 2;
                    break;
            }
        }
        return viewMode;
    }

    /**
     * Checks whether panorama mode is enabled.
     *
     * @return {@code true} if enabled
     */
    public boolean getMapViewPanoramaMode() {
        return mapModel.isPanoramaOn();
    }

    /**
     * Checks whether traffic rendering mode is enabled.
     *
     * @return {@code true} if enabled
     */
    public boolean getMapViewTrafficMode() {
        return mapModel.isTrafficOn();
    }

    /**
     * Returns the maximum allowed zoom level.
     *
     * @return max zoom level
     */
    public int getMaxZoomLevel() {
        return mapModel.getMaxZoomLevel();
    }

    /**
     * Returns the minimum allowed zoom level.
     *
     * @return min zoom level
     */
    public int getMinZoomLevel() {
        return mapModel.getMinZoomLevel();
    }

    /**
     * Returns the viewport frame bounds from screen space.
     *
     * @return viewport rectangle
     */
    public Rect getViewFrameVisible() {
        return viewFrameBounds;
    }

    /**
     * Returns the vertical center of the visible frame area.
     *
     * @return Y center in pixels
     */
    public int getViewFrameVisibleCenterY() {
        return viewFrameBounds.centerY();
    }

    /**
     * Returns the visible frame height.
     *
     * @return height in pixels
     */
    public int getViewFrameVisibleHeight() {
        return viewFrameBounds.height();
    }

    /**
     * Returns the visible frame width.
     *
     * @return width in pixels
     */
    public int getViewFrameVisibleWidth() {
        return viewFrameBounds.width();
    }

    /**
     * Returns the horizontal center of the visible area.
     *
     * @return X center in pixels
     */
    public int getVisibleCenterX() {
        return visibleBounds.centerX();
    }

    /**
     * Returns the vertical center of the visible area.
     *
     * @return Y center in pixels
     */
    public int getVisibleCenterY() {
        return visibleBounds.centerY();
    }

    /**
     * Returns the current integer zoom level.
     *
     * @return zoom level
     */
    public int getZoomLevel() {
        return mapModel.getZoomLevel();
    }

    /**
     * Calculates a zoom level at which the given bounds fit the view.
     *
     * @param bounds bounds to fit
     * @return fitting zoom level
     */
    public int getZoomLevelToBounds(Rect bounds) {
        // The fit keeps a 20-pixel margin. When the visible bounds are inset, half of the size
        // difference is added on each axis. For example, a 1080-wide frame with an 880-wide
        // visible area gives px = 20 + 100 = 120.
        NGPoint screen = new NGPoint(20, 20);
        if (isVisibleBoundsChanged()) {
            screen.px = screen.px + (viewFrameBounds.width() - visibleBounds.width()) / 2;
            screen.py = screen.py + (viewFrameBounds.height() - visibleBounds.height()) / 2;
        }
        if(mapView.isAutoRotateEnabled()) {
            // The margin is rotated into map space first, then unscaled from pixels into map
            // units, before the model searches for a level.
            mapView.mapDeltaFromScreen(screen, false);
        }
        screen = projection.unscalePoint(screen);
        return mapModel.findFittingZoom(bounds.left, bounds.top, bounds.right, bounds.bottom, screen);
    }

    /**
     * Calculates a fitting zoom level for E6 bounds.
     *
     * @param bounds bounds in E6 coordinates
     * @return fitting zoom level
     */
    public int getZoomLevelToBoundsE6(Rect bounds) {
        Rect bbox = projection.toBoundsUTMK(bounds, null);
        return getZoomLevelToBounds(bbox);
    }

    /**
     * Clamps current zoom level to valid range and updates if needed.
     *
     * @return {@code true} if zoom level was changed
     */
    protected boolean clampZoomLevel() {
        // An out-of-range level is replaced by the nearest bound of the allowed range. The return
        // value reports whether setZoomLevel changed anything.
        if (!mapModel.isZoomInRange(mapModel.getZoomLevel())) {
            return setZoomLevel(mapModel.getZoomLevel() < mapModel.getMinZoomLevel() ? mapModel.getMinZoomLevel() : mapModel.getMaxZoomLevel());
        }
        return false;
    }

    /**
     * Empty hook invoked after the zoom constraint or the view size changes.
     */
    protected void onZoomLevelChanged() {

    }

    /**
     * Returns whether the map is currently in any animation state.
     */
    public boolean isAnimationSatate() {
        // Counts as animating while either a pan (including a fling from the gesture detector) or
        // a zoom animation is running.
        return isPanningAnimation() || isZoomingAnimation();
    }

    /**
     * Returns whether location tracking mode is active.
     *
     * @return {@code true} when the map view is tracking the user location
     */
    public boolean isLocationTracking() {
        return stateTracker.isLocationTracking();
    }

    /**
     * Returns whether pan animation is running.
     *
     * @return {@code true} while a pan/scroll animation is active
     */
    public boolean isPanningAnimation() {
        if (mapView.getMapGestureDetector().isAnimating()) {
            return true;
        } else {
            return (panController != null && panController.isScrolling());
        }
    }

    /**
     * Whether zoom operations keep the current touch point fixed.
     *
     * @return {@code true} when fixing-point zoom is enabled
     */
    public boolean isZoomToFixingPoint() {
        return zoomToFixingPoint;
    }

    /**
     * Returns whether zoom transition animation is running.
     *
     * @return {@code true} while zoom animation is active
     */
    public boolean isZoomingAnimation() {
        if (zoomAnimator != null) {
            return zoomAnimator.isAnimating();
        }
        return false;
    }

    protected boolean isVisibleBoundsChanged() {
        // Zero-size visible bounds, as before layout, count as unchanged, so the centre logic
        // keeps using the frame.
        if (visibleBounds.width() > 0 && visibleBounds.height() > 0) {
            return visibleBounds.height() != viewFrameBounds.height() || visibleBounds.width() != viewFrameBounds.width();
        }
        return false;
    }

    /**
     * Keeps the map center consistent when visible bounds differ from frame bounds.
     */
    protected void adjustCenterToBounds() {
        // Offsets the centre by the gap between the visible-bounds centre and the frame centre.
        // The y term is taken in the opposite order to x, the same flip panByScreenDelta applies.
        // For example, a 1920-high frame with 1420-high visible bounds at the top gives py = 960 -
        // 710 = 250.
        if (!stateTracker.isLocationTracking() && isVisibleBoundsChanged()) {
            NGPoint cp = new NGPoint();
            if (visibleBounds.width() != viewFrameBounds.width()) {
                cp.px = visibleBounds.centerX() - viewFrameBounds.centerX();
            }
            if (visibleBounds.height() != viewFrameBounds.height()) {
                cp.py = viewFrameBounds.centerY() - visibleBounds.centerY();
            }
            // The offset is measured on screen, so with auto-rotate on it is turned into an
            // unrotated map delta before it is applied.
            if(mapView.isAutoRotateEnabled()) {
                mapView.mapDeltaFromScreen(cp, true);
            }
            projection.setCenterInUtmk(cp);
        }
    }

    /**
     * Panning is refused when it is disabled, while location tracking is on, or while auto-rotate
     * is on.
     */
    protected boolean isPanAllowed() {
        if (!panEnabled) {
            return false;
        }

        if (stateTracker.isLocationTracking()) {
            return false;
        }

        return !mapView.isAutoRotateEnabled();
    }

    protected void refreshMapState() {
        // Tiles are refreshed before listeners are told about the new centre.
        viewRefresher.refreshTiles(true);
        stateTracker.dispatchCenterChange();
    }

    /**
     * Performs one-step zoom in around current center.
     */
    protected boolean zoomInByCenter() {
        // Only the model limit is checked here; zoomEnabled is checked by the callers, such as
        // zoomInStep. The centre uses the visible bounds, so an inset viewport keeps its own
        // centre across the zoom.
        if (mapModel.canZoomIn()) {
            NGPoint center = getMapCenterInUtmk();
            setMapCenter(center.px, center.py, mapModel.getZoomLevel() + 1);
            return true;
        }
        return false;
    }

    public void notifyMapCenterLocation() {
        stateTracker.resetCenterSnapshots();
        stateTracker.dispatchCenterChange();
    }

    /**
     * Performs one-step zoom out around current center.
     */
    protected boolean zoomOutByCenter() {
        if (mapModel.canZoomOut()) {
            NGPoint center = getMapCenterInUtmk();
            setMapCenter(center.px, center.py, mapModel.getZoomLevel() - 1);
            return true;
        }
        return false;
    }

    protected void onPanStart() {
        // The model stays locked for the whole gesture; updateLazyLoading unlocks it. The centre
        // change is only marked here and is sent when it is flushed.
        mapModel.lock();
        stateTracker.markCenterChangePending();
    }

    protected void refreshIfIdle() {
        if (!isAnimationSatate()) {
            if (viewRefresher.hasPendingTiles()) {
                viewRefresher.refreshTiles(true);
            }
        }
    }

    protected void registerTrafficListener() {
        // Registration has the same condition as unregisterTrafficListener, so a pair of calls
        // adds and removes the listener symmetrically while the mode is unchanged.
        if (trafficVersionListener != null && getMapViewTrafficMode()) {
            NMapTrafficVersion.getInstance().addListener(trafficListener);
        }
    }

    /**
     * Reloads map view.
     */
    public void reload() {
        // Cached tiles are dropped before the refresh, so every tile is fetched again rather than
        // reused.
        mapModel.clearTiles();
        viewRefresher.refreshTiles(true);
    }

    public void resetLazyLoading() {
        updateLazyLoading(true);
    }

    protected void unregisterTrafficListener() {
        if (trafficVersionListener != null && getMapViewTrafficMode()) {
            NMapTrafficVersion.getInstance().removeListener(trafficListener);
        }
    }

    /*
     * controls
     */
    /**
     * Scrolls by delta in screen coordinates.
     */
    public void scrollByDelta(int dx, int dy) {
        scrollByDeltaInternal(dx, dy, true);
    }

    public void setBoundsConstraint(NGPoint min, NGPoint max) {
        // If either corner is null, the area constraint is cleared; a zoom level of 0 is passed in
        // that case. Otherwise the current zoom level is passed with the area.
        if (min == null || max == null) {
            mapModel.setArea(null, null, 0);
        } else {
            mapModel.setArea(min, max, getZoomLevel());
        }
    }

    /**
     * Sets the visible bounds rectangle.
     */
    public void setBoundsVisible(int left, int top, int right, int bottom) {
        // Negative left and top values are clamped to 0 before the size is measured. A rectangle
        // wider or taller than the frame is rejected with a warning, and the old bounds are kept.
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        int dx = (right - left);
        int dy = (bottom - top);
        if (dx > viewFrameBounds.width() || dy > viewFrameBounds.height()) {
            Log.w("NMapController", "setBoundsVisible: left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
            return;
        }

        // With auto-rotate on, the arguments are taken as relative to the frame origin and shifted
        // by it. The size stays the same.
        if(mapView.isAutoRotateEnabled()) {
            left += viewFrameBounds.left;
            top += viewFrameBounds.top;
            right = left + dx;
            bottom = top + dy;
        }

        visibleBounds.set(left, top, right, bottom);
    }

    /**
     * Enables or disables alpha-blended map layer mode.
     *
     * @param isLayerMode {@code true} to enable layer mode
     * @param pixelType pixel interpretation mode
     */
    public void setMapAlphaLayerMode(boolean isLayerMode, int pixelType) {
        // Without merged tiles, layer mode cannot be combined with traffic or panorama, so both
        // are turned off first. The view reloads only if the model reports that the flag changed.
        if (!MapTileType.mergedTileEnabled && isLayerMode) {
            setMapViewTrafficMode(false);
            setMapViewPanoramaMode(false);
        }
        if (mapModel.setFlag(isLayerMode, pixelType)) {
            reload();
        }
    }

    /**
     * Moves map center to WGS84 coordinates.
     *
     * @param longitude longitude
     * @param latitude latitude
     */
    public void setMapCenter(double longitude, double latitude) {
        setMapCenter(longitude, latitude, mapModel.getZoomLevel());
    }

    /**
     * Sets merged tile URLs using comma-separated version pattern.
     *
     * @param version version template
     * @return {@code true} if URL state changed
     */
    public boolean setMapVersionMerged(String version) {
        // A null or empty template changes nothing and returns false.
        if (version != null && version.length() > 0) {
            return setMapVersionMerged(splitVersionUrl(version));
        }
        return false;
    }

    /**
     * Sets merged HD tile URLs using comma-separated version pattern.
     *
     * @param version version template
     * @return {@code true} if URL state changed
     */
    public boolean setMapVersionMergedHD(String version) {
        if (version != null && version.length() > 0) {
            return setMapVersionMergedHD(splitVersionUrl(version));
        }
        return false;
    }

    /**
     * Sets URLs for tile versions from comma-separated version strings.
     *
     * @param origin origin version template
     * @param sat satellite version template
     * @param trf traffic version template
     * @param ova overlay version template
     * @param anno annotation version template
     * @param cad cadastral version template
     * @return {@code true} if URL state changed
     */
    public boolean setMapVersionUrl(String origin, String sat, String trf, String ova, String anno, String cad) {
        // Each argument maps to a fixed tile layer index, 0 to 5 in parameter order, and a null
        // argument leaves that layer alone. The non-short-circuit OR makes sure every layer is
        // applied, even after one has already reported a change.
        boolean origintu = false;
        if (origin != null) {
            origintu = mapModel.getTileState().setTileUrl(0, splitVersionUrl(origin));
        }
        if (sat != null) {
            origintu |= mapModel.getTileState().setTileUrl(1, splitVersionUrl(sat));
        }
        if (trf != null) {
            origintu |= mapModel.getTileState().setTileUrl(2, splitVersionUrl(trf));
        }
        if (ova != null) {
            origintu |= mapModel.getTileState().setTileUrl(3, splitVersionUrl(ova));
        }
        if (anno != null) {
            origintu |= mapModel.getTileState().setTileUrl(4, splitVersionUrl(anno));
        }
        if (cad != null) {
            origintu |= mapModel.getTileState().setTileUrl(5, splitVersionUrl(cad));
        }
        return origintu;
    }

    /**
     * Enables or disables bicycle mode.
     */
    public void setMapViewBicycleMode(boolean isBicycle) {
        // Without merged tiles, bicycle mode cannot be combined with traffic or panorama.
        if (!MapTileType.mergedTileEnabled && isBicycle) {
            setMapViewTrafficMode(false);
            setMapViewPanoramaMode(false);
        }
        if (mapModel.setBicycleOn(isBicycle)) {
            reload();
        }
    }

    /**
     * Cadastral mode is not supported; does nothing.
     */
    public void setMapViewCadastralMode(boolean isCadastral) {
    }

    /**
     * Indoor mode is not supported; does nothing.
     */
    public void setMapViewIndoorMode(boolean isIindoor) {
    }

    /**
     * Sets the rendering mode.
     */
    public void setMapViewMode(int viewMode) {
        // The public codes 0, 1 and 2 are remapped only when merged tiles are on and the model has
        // no anchor. getMapViewMode performs the reverse mapping.
        if (MapTileType.mergedTileEnabled && !mapModel.hasAnchor()) {
            switch (viewMode) {
                case 0:
                    viewMode = 6;
                    break;
                case 1:
                    viewMode = 10;
                    break;
                case 2:
                    viewMode = 14;
                    break;
            }
        }
        if (mapModel.setRenderMode(viewMode)) {
            reload();
        }

        // The map library's mode is updated even when the render mode did not change.
        mapView.getMapLibrary().updateCopyright();
    }

    /**
     * Enables or disables panorama mode.
     */
    public void setMapViewPanoramaMode(boolean isPanorama) {
        // Only the true case turns the other modes off. Passing false here keeps the mutual calls
        // between the mode setters from recursing further.
        if (!MapTileType.mergedTileEnabled && isPanorama) {
            setMapViewTrafficMode(false);
            setMapViewBicycleMode(false);
        }
        if (mapModel.setPanoramaOn(isPanorama)) {
            // Turning panorama on also enables the alternate config. While that config is enabled,
            // a tile refresh replaces the full reload, so cached tiles are kept.
            if (isPanorama) {
                MapConfig.setAltConfigEnabled(true);
            }
            if (MapConfig.isAltConfigEnabled()) {
                viewRefresher.refreshTiles(true);
            } else {
                reload();
            }
        }
    }

    /**
     * Enables or disables traffic mode.
     */
    public void setMapViewTrafficMode(boolean isTraffic) {
        if (!MapTileType.mergedTileEnabled && isTraffic) {
            setMapViewPanoramaMode(false);
            setMapViewBicycleMode(false);
        }

        // The traffic version listener is added or removed only when the model reports a real
        // change. That keeps add and remove calls paired.
        if (mapModel.setTrafficOn(isTraffic)) {
            if (trafficVersionListener != null) {
                if (isTraffic) {
                    NMapTrafficVersion.getInstance().addListener(trafficListener);
                } else {
                    NMapTrafficVersion.getInstance().removeListener(trafficListener);
                }
            }
            reload();
        }

        mapView.getMapLibrary().updateCopyright();
    }

    /**
     * Sets offline rendering mode.
     */
    public void setOfflineViewMode(int viewMode, int anchorRevision, int ilhotSequence) {
        // The view mode is applied only when the anchor actually changed. Calling this again with
        // the same anchor therefore leaves the view mode as it is.
        if (mapModel.setAnchor(anchorRevision, ilhotSequence)) {
            setMapViewMode(viewMode);
        }
    }

    public void setOnTrafficVersionListener(OnTrafficVersionListener listener) {
        // 사용 안함
    }

    /**
     * Switches to online rendering mode.
     */
    public void setOnlineViewMode(int viewMode) {
        // Passing -1 for both anchor values is how online mode is selected.
        setOfflineViewMode(viewMode, -1, -1);
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public boolean setZoomLevel(int newZoomLevel) {
        return zoomToLevelFixing(newZoomLevel, null, null);
    }

    /**
     * Bounds ZoomLevel by user constraints.
     */
    public void setZoomLevelConstraint(int frontedZoomLevel, int backedZoomLevel) {
        // Equal bounds lock zooming off. Only the full converter range, with the upper bound
        // allowed one level short, turns zooming back on; any other range leaves zoomEnabled as it
        // was. onZoomLevelChanged runs even when the range did not change.
        if (mapModel.setZoomRange(frontedZoomLevel, backedZoomLevel)) {
            if (frontedZoomLevel == backedZoomLevel) {
                zoomEnabled = false;
            } else if (frontedZoomLevel == NMapConverter.getMinZoomLevel() && backedZoomLevel >= NMapConverter.getMaxZoomLevel() - 1) {
                zoomEnabled = true;
            }

            stateTracker.notifyZoomConstraintChange();
        }
        onZoomLevelChanged();
    }

    protected void setZoomController(ZoomController controller) {
        zoomController = controller;
    }

    /**
     * Sets whether zooming keeps the focus point fixed on screen.
     *
     * @param enabled whether to enable fixing-point zoom
     */
    public void setZoomToFixingPoint(boolean enabled) {
        zoomToFixingPoint = enabled;
    }

    /**
     *  traffic 사용시 version 확인, 변경되었으면 tile 다시 로드 (traffic on 일 경우에만)
     */
    protected void checkTrafficVersion() {
        if (trafficVersionListener != null && getMapViewTrafficMode()) {
            NMapTrafficVersion trafficVersion = NMapTrafficVersion.getInstance();

            if (trafficVersion.isVersionChanged()) {
                int version = trafficVersion.getVersion();
                // The changed flag is cleared only when the model's tile state differs. The outer
                // listener is told before the model state is updated and the tiles are reloaded.
                if (mapModel.getTileStateCount() != version) {
                    if (trafficVersionListener != null) {
                        trafficVersionListener.onTrafficVersionChanged();
                    }

                    mapModel.setTileState(version);
                    trafficVersion.setVersionChanged(false);
                    reload();
                }
            }
        }
    }

    protected void resetTouchPoints() {
        // -1 marks that no touch is active. hasTouchPoint tests px >= 0, so a point at x = 0
        // still reads as a touch.
        downPoint.px = downPoint.py = -1;
        lastDragPoint.px = lastDragPoint.py = -1;
        lastMotionEvent = null;
    }

    protected boolean hasTouchPoint() {
        return (lastDragPoint.px >= 0);
    }

    /**
     * Performs a one-step zoom in.
     */
    public boolean zoomIn() {
        if (!zoomEnabled) {
            return false;
        }
        return zoomController.zoomByStep(true);
    }

    /**
     * Performs a one-step zoom in relative to the current focus point.
     * Focus coordinates are in screen pixels.
     */
    public boolean zoomInFixing(int fx, int fy) {
        return zoomController.zoomAt(true, fx, fy);
    }

    /**
     * Performs a one-step zoom out.
     */
    public boolean zoomOut() {
        if (!zoomEnabled) {
            return false;
        }
        return zoomController.zoomByStep(false);
    }

    /**
     * Performs a one-step zoom out relative to the current focus point.
     * Focus coordinates are in screen pixels.
     */
    public boolean zoomOutFixing(int fx, int fy) {
        return zoomController.zoomAt(false, fx, fy);
    }

    /**
     * Calculates a fitting zoom level for the provided bounds and applies it around the center.
     *
     * @param bounds bounds in UTM-K coordinates
     */
    public void zoomToBounds(Rect bounds) {
        int newZoomLevel = getZoomLevelToBounds(bounds);
        zoomToBoundsCenter(bounds, newZoomLevel);
    }

    /**
     * Calculates a fitting zoom level for E6 bounds and applies it around the center.
     *
     * @param bounds bounds in E6 coordinates
     */
    public void zoomToBoundsE6(Rect bounds) {
        Rect bbox = projection.toBoundsUTMK(bounds, null);
        zoomToBounds(bbox);
    }

    /**
     * Zooms to a provided zoom level by scale animation.
     *
     * @param newZoomLevel target zoom level
     * @param focusAt focus point
     */
    public void zoomToLevel(int newZoomLevel, Point focusAt) {
        if (!zoomEnabled) {
            return;
        }

        int maxZoomLevel = getMaxZoomLevel();
        int minZoomLevel = getMinZoomLevel();
        // The target is clamped to the model's range first.
        newZoomLevel = (newZoomLevel < minZoomLevel ? minZoomLevel : newZoomLevel);
        newZoomLevel = (newZoomLevel > maxZoomLevel ? maxZoomLevel : newZoomLevel);

        // The scale is 2 raised to the level difference. Going from 10 to 12 gives 4, and from 12
        // to 10 gives 0.25. An unchanged level returns without animating.
        int diffZoomLevel = getZoomLevel();
        float scale = 1f;
        if (diffZoomLevel > newZoomLevel) {
            diffZoomLevel -= newZoomLevel;
            scale /= (float) (1 << diffZoomLevel);
        } else if (diffZoomLevel < newZoomLevel) {
            diffZoomLevel = newZoomLevel - diffZoomLevel;
            scale *= (float) (1 << diffZoomLevel);
        } else {
            return;
        }

        zoomController.animateScale(scale, focusAt);
        return;
    }

    protected MapPanner getPanController() {
        return panController;
    }

    /**
     * Animates the viewport using the standard pan animation.
     *
     * @param geoCenter target geographic point
     */
    public void animateTo(NGeoPoint geoCenter) {
        if (panController != null) {
            panController.animateTo(geoCenter, null, null, false);
        } else {
            setMapCenter(geoCenter);
        }
    }

    protected ZoomAnimation getZoomAnimator() {
        return zoomAnimator;
    }

    protected boolean isMoving() {
        // The map counts as moving while a finger is down or a pan animation is running.
        if (hasTouchPoint()) {
            return true;
        } else {
            return isPanningAnimation();
        }
    }

    protected void onDrag(final MotionEvent e) {
        final int cx = (int) e.getX();
        final int cy = (int) e.getY();

        // A drag with no recorded touch-down is dropped and the touch state is reset.
        if (!hasTouchPoint()) {
            resetTouchPoints();
            return;
        }

        // The deltas are negated because the map content moves with the finger. A 30-pixel drag to
        // the right gives dx = -30.
        int dx = -(cx - lastDragPoint.px);
        int dy = -(cy - lastDragPoint.py);

        setTouchPoint(cx, cy);
        // The drag pans without batching tiles and still respects panEnabled. The scroll listener
        // gets the previous event and the current one; the current event is then kept for the next
        // drag.
        panByScreenDelta(dx, dy, false, true);

        stateTracker.notifyScroll(lastMotionEvent, e);

        lastMotionEvent = e;
    }

    protected boolean onKeyDownPan(View v, int keyCode, KeyEvent event) {
        // A key press marks a centre change as pending, and the matching key release flushes it,
        // so listeners get one update for each key pan.
        if (panController != null && panController.handleKeyDown(keyCode)) {
            postInvalidateView();

            stateTracker.markCenterChangePending();
            return true;
        }
        return false;
    }

    protected boolean onKeyUpPan(View v, int keyCode, KeyEvent event) {
        if (panController != null && panController.handleKeyUp(keyCode)) {
            postInvalidateView();

            stateTracker.flushPendingCenterChange();
            return true;
        }
        return false;
    }

    protected void onTouchDown(MotionEvent event) {
        downPoint.px = (int) event.getX();
        downPoint.py = (int) event.getY();
        lastMotionEvent = event;

        // The touch-down point also becomes the drag origin, so the first onDrag measures from it.
        setTouchPoint(downPoint.px, downPoint.py);

        onPanStart();
    }

    protected boolean zoomByDirection(boolean isZoomIn) {
        return isZoomIn ? zoomInStep() : zoomOutStep();
    }

    protected boolean zoomToLevelFixing(int newZoomLevel, NGeoPoint geoCenter, Point focusAt) {
        int oldZoomLevel = mapModel.getZoomLevel();

        if (newZoomLevel != oldZoomLevel) {
            // The visible-bounds centre is captured before the zoom changes, because it shifts
            // with the level.
            NGPoint center = getMapCenterInUtmk();
            NGPoint curCenter = mapModel.getCenterPoint();

            mapModel.setCenterAndZoom(curCenter.px, curCenter.py, newZoomLevel);
            // In focus-fixing mode, the geographic point is projected at the new level and the map
            // is scrolled by the difference, so the point lands back under focusAt. The scroll
            // ignores panEnabled.
            if (geoCenter != null && focusAt != null && isZoomToFixingPoint()) {
                Point tmp = new Point();
                Point newFocusAt = projection.toScreenPointFromGeo(geoCenter, tmp, false);
                scrollByDeltaInternal(newFocusAt.x - focusAt.x, newFocusAt.y - focusAt.y, false);
            } else {
                // Without a focus point, the map is re-centred only when the visible bounds are
                // inset, to keep their centre in place.
                if (isVisibleBoundsChanged()) {
                    setMapCenter(center.px, center.py, newZoomLevel);
                }
            }

            // Listeners get the requested level, not a value read back from the model.
            stateTracker.notifyZoomLevelChange(newZoomLevel);
            return true;
        }
        return false;
    }

    protected void scrollByDeltaInternal(int dx, int dy, boolean checkPanEnabled) {
        if (panController != null) {
            // Any running pan animation is stopped first, so it does not fight the manual scroll.
            panController.stopAnimation(false);
        }

        // With auto-rotate on, the screen delta is rotated into map space; scrollByUnrotatedDelta
        // skips this step. The shared buffer avoids an allocation on each call and is not
        // reentrant.
        if(mapView.isAutoRotateEnabled()) {
            deltaBuffer[0] = dx;
            deltaBuffer[1] = dy;
            mapView.mapDeltaFromScreen(deltaBuffer, false);
            dx = deltaBuffer[0];
            dy = deltaBuffer[1];
        }

        panByScreenDelta(dx, dy, true, checkPanEnabled);
    }

    /**
     * Stops the pan animation and scrolls by the delta without applying map rotation.
     */
    protected void scrollByUnrotatedDelta(int dx, int dy, boolean checkPanEnabled) {
        if (panController != null) {
            panController.stopAnimation(false);
        }

        panByScreenDelta(dx, dy, false, checkPanEnabled);
    }

    private boolean zoomInStep() {
        if (!zoomEnabled) {
            return false;
        }

        mapModel.canZoomIn();
        return zoomInByCenter();
    }

    private boolean zoomOutStep() {
        if (!zoomEnabled) {
            return false;
        }

        mapModel.canZoomOut();
        return zoomOutByCenter();
    }

    /**
     * Applies a pan delta and refreshes tiles.
     *
     * @param deltaX horizontal delta in pixels
     * @param deltaY vertical delta in pixels
     * @param batchRefresh whether to batch tile refresh
     * @param checkPanEnabled whether panning is skipped while pan is disabled
     */
    protected void panByScreenDelta(final int deltaX, final int deltaY, boolean batchRefresh, boolean checkPanEnabled) {
        if (!panEnabled && checkPanEnabled) {
            return;
        }
        // Only x is negated. The y sign stays opposite to x, matching the convention in
        // adjustCenterToBounds. The delta is then converted from pixels to map units at the
        // current scale.
        NGPoint scrPoint = new NGPoint(-deltaX, deltaY);
        NGPoint utmkPoint = projection.unscalePoint(scrPoint);
        int distPx = mapModel.panBy(utmkPoint).px;
        viewRefresher.refreshTiles(batchRefresh);
        // Unbatched pans, which are drags, only mark the centre change; updateLazyLoading flushes
        // it when the gesture ends.
        if (!batchRefresh) {
            stateTracker.markCenterChangePending();
        }
    }

    protected void updateLazyLoading(boolean forceRefresh) {
        // Tiles are reloaded around the centre only when no animation is running. The model is
        // always unlocked, and the view is redrawn only if unlock asks for it. The pending centre
        // change is always flushed.
        if (!isAnimationSatate()) {
            mapModel.reloadAtCenter();
        }
        if (mapModel.unlock(forceRefresh)) {
            invalidateView();
        }
        stateTracker.flushPendingCenterChange();
    }

    /**
     * Moves map center to a UTM-K coordinate.
     *
     * @param centerX target center X
     * @param centerY target center Y
     */
    public void setMapCenter(int centerX, int centerY) {
        setMapCenter(centerX, centerY, mapModel.getZoomLevel());
    }

    /**
     * Moves map center and zoom to target UTM-K coordinates.
     *
     * @param centerX target center X
     * @param centerY target center Y
     * @param newZoomLevel target zoom level
     */
    public void setMapCenter(int centerX, int centerY, int newZoomLevel) {
        int oldZoomLevel = mapModel.getZoomLevel();
        // The centre is adjusted for inset visible bounds after the model moves, so the given
        // point ends up at the visible centre.
        mapModel.setCenterAndZoom(centerX, centerY, newZoomLevel);

        adjustCenterToBounds();

        if (oldZoomLevel != newZoomLevel) {
            // The level is read back from the model, so listeners get the level the model actually
            // applied.
            newZoomLevel = mapModel.getZoomLevel();
            stateTracker.notifyZoomLevelChange(newZoomLevel);
        }
        refreshMapState();
    }

    /**
     * Moves map center to a geographic point.
     *
     * @param geoCenter target geographic point
     */
    public void setMapCenter(NGeoPoint geoCenter) {
        setMapCenter(geoCenter.longitude, geoCenter.latitude, mapModel.getZoomLevel());
    }

    /**
     * Moves map center to a geographic point and zoom
     *
     * @param geoCenter target geographic point
     * @param newZoomLevel target zoom level
     */
    public void setMapCenter(NGeoPoint geoCenter, int newZoomLevel) {
        setMapCenter(geoCenter.longitude, geoCenter.latitude, newZoomLevel);
    }

    /**
     * Moves map center to WGS84 coordinates and zoom.
     *
     * @param longitude longitude
     * @param latitude latitude
     * @param newZoomLevel target zoom level
     */
    public void setMapCenter(double longitude, double latitude, int newZoomLevel) {
        int oldZoomLevel = mapModel.getZoomLevel();
        mapModel.setCenterGeo(longitude, latitude, newZoomLevel);

        adjustCenterToBounds();

        // Unlike the integer overload, this one reports the requested level to listeners.
        if (oldZoomLevel != newZoomLevel) {
            stateTracker.notifyZoomLevelChange(newZoomLevel);
        }
        refreshMapState();
    }

    /**
     * Sets merged tile URL template array.
     */
    public boolean setMapVersionMerged(String[] version) {
        if (version != null) {
            // The merged layer uses tile index 6 and the merged HD layer uses index 7, after the
            // six per-layer indices.
            return mapModel.getTileState().setTileUrl(6, version);
        }
        return false;
    }

    /**
     * Sets merged HD tile URL template array.
     */
    public boolean setMapVersionMergedHD(String[] version) {
        if (version != null) {
            return mapModel.getTileState().setTileUrl(7, version);
        }
        return false;
    }

    /**
     * Sets tile URL templates with version arrays for each layer.
     */
    public boolean setMapVersionUrl(String[] origin, String[] sat, String[] trf, String[] ova, String[] anno, String[] cad) {
        boolean origintu = false;
        if (origin != null) {
            origintu = mapModel.getTileState().setTileUrl(0, origin);
        }
        if (sat != null) {
            origintu |= mapModel.getTileState().setTileUrl(1, sat);
        }
        if (trf != null) {
            origintu |= mapModel.getTileState().setTileUrl(2, trf);
        }
        if (ova != null) {
            origintu |= mapModel.getTileState().setTileUrl(3, ova);
        }
        if (anno != null) {
            origintu |= mapModel.getTileState().setTileUrl(4, anno);
        }
        if (cad != null) {
            origintu |= mapModel.getTileState().setTileUrl(5, cad);
        }
        return origintu;
    }

    /**
     * Zooms to rectangle bounds and applies specified zoom level.
     *
     * @param bounds target bounds in UTM-K
     * @param newZoomLevel target zoom level
     */
    public void zoomToBounds(Rect bounds, int newZoomLevel) {
        // A level of 0 or below means the fitting level is computed from the bounds.
        if (newZoomLevel > 0) {
            zoomToBoundsCenter(bounds, newZoomLevel);
        } else {
            zoomToBounds(bounds);
        }
    }

    /**
     * Zooms to E6 bounds and applies specified zoom level.
     *
     * @param bounds target bounds in E6
     * @param newZoomLevel target zoom level
     */
    public void zoomToBoundsE6(Rect bounds, int newZoomLevel) {
        if (newZoomLevel > 0) {
            Rect bbox = projection.toBoundsUTMK(bounds, null);
            zoomToBoundsCenter(bbox, newZoomLevel);
        } else {
            zoomToBoundsE6(bounds);
        }
    }

    private String[] splitVersionUrl(String tp) {
        String[] version = new String[4];
        TextUtils.SimpleStringSplitter split = new TextUtils.SimpleStringSplitter(',');
        split.setString(tp);

        int index = 0;
        // The result always has four slots; fields past the fourth are ignored. Missing slots
        // repeat the first field, so "a,b" becomes {a, b, a, a}. When the splitter yields nothing,
        // every slot gets the whole input.
        while (split.hasNext() && index < 4) {
            version[index++] = split.next();
        }

        if (index < 1) {
            for (int i = 0; i < 4; i++) {
                version[i] = tp;
            }
        } else if (index < 4) {
            for (int i = index; i < 4; i++) {
                version[i] = version[0];
            }
        }

        return version;
    }

    private void setTouchPoint(int cx, int cy) {
        lastDragPoint.px = cx;
        lastDragPoint.py = cy;
    }

    protected void setZoomLevelAndRedraw(int newZoomLevel) {
        if (setZoomLevel(newZoomLevel)) {
            postInvalidateView();
        }
    }

    protected void setViewSize(int w, int h) {
        // Resizing resets the clip, frame and visible rectangles to the full view. Any inset set
        // earlier is lost.
        clipBounds.set(0, 0, w, h);
        viewFrameBounds.set(0, 0, w, h);
        visibleBounds.set(0, 0, w, h);
        projection.setScreenSize(w, h);
        onZoomLevelChanged();
    }

    protected void setFrameBounds(int left, int top, int width, int height) {
        // The frame is only moved when auto-rotate is on.
        if(mapView.isAutoRotateEnabled()) {
            viewFrameBounds.set(left, top, left + width, top + height);

            // If the visible bounds reach the new frame's left or top edge, the visible and clip
            // rectangles simply take the whole frame.
            if(visibleBounds.left <= viewFrameBounds.left ||
                    visibleBounds.top <= viewFrameBounds.top) {
                visibleBounds.set(left, top, left + width, top + height);
                clipBounds.set(left, top, left + width, top + height);
            } else {
                // Otherwise the inset is kept relative to the new frame. The third and fourth
                // arguments are the right and bottom edges in frame-relative terms, and the
                // setters add the frame origin back. For example, with the frame at (100, 50) and
                // visible bounds at (150, 80) sized 400x300, the calls receive (50, 30, 450, 330)
                // and rebuild (150, 80, 550, 380). If the inset no longer fits the frame, the
                // setters reject it and the old rectangles remain.
                int dLeft = visibleBounds.left - viewFrameBounds.left;
                int dTop = visibleBounds.top - viewFrameBounds.top;
                int dWidth = dLeft + visibleBounds.width();
                int dHeight = dTop + visibleBounds.height();
                setBoundsVisible(dLeft, dTop, dWidth, dHeight);
                setClipBounds(dLeft, dTop, dWidth, dHeight);
            }
        }
    }

    /**
     * This follows the same rules as setBoundsVisible: negative edges clamp to 0, oversized
     * rectangles are rejected with a warning, and with auto-rotate on the values are relative to
     * the frame.
     */
    protected void setClipBounds(int left, int top, int right, int bottom) {
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        int dx = (right - left);
        int dy = (bottom - top);
        if (dx > viewFrameBounds.width() || dy > viewFrameBounds.height()) {
            Log.w("NMapController", "setClipBounds: left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
            return;
        }

        if(mapView.isAutoRotateEnabled()) {
            left += viewFrameBounds.left;
            top += viewFrameBounds.top;
            right = left + dx;
            bottom = top + dy;
        }

        clipBounds.set(left, top, right, bottom);
    }

    /**
     * Animates to a geographic point with optional animation flag.
     *
     * @param geoPoint target geographic point
     * @param animated whether to animate
     */
    public void animateTo(NGeoPoint geoPoint, boolean animated) {
        if (panController != null) {
            panController.animateTo(geoPoint, null, null, animated);
        } else {
            setMapCenter(geoPoint);
        }
    }

    /**
     * Animates to a geographic point and invokes the provided runnable.
     *
     * @param geoPoint target geographic point
     * @param endRunnable callback invoked at animation end
     */
    public void animateTo(NGeoPoint geoPoint, Runnable endRunnable) {
        if (panController != null) {
            panController.animateTo(geoPoint, endRunnable, null, false);
        }
    }

    /**
     * Animates to a geographic point and sends a completion message.
     *
     * @param geoPoint target geographic point
     * @param msg message to send when animation completes
     */
    public void animateTo(NGeoPoint geoPoint, Message msg) {
        if (panController != null) {
            panController.animateTo(geoPoint, null, msg, false);
        }
    }

    /**
     * Centers the map on the bounds at the given zoom level.
     */
    private void zoomToBoundsCenter(Rect bounds, int newZoomLevel) {
        // Integer midpoint, truncated toward zero. For example, left 100 and right 301 give 200.
        int cx = (bounds.left + bounds.right) / 2;
        int cy = (bounds.top + bounds.bottom) / 2;
        setMapCenter(cx, cy, newZoomLevel);
    }
}
