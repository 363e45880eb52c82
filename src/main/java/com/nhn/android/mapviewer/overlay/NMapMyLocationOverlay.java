/*
 * Draws the device's current position on the map as a blinking dot, with an accuracy circle and an
 * optional compass arrow. Location manager callbacks store the newest point and fix, then ask the
 * map to redraw when the old or new dot is in view. The map's draw pass reaches drawMyLocation,
 * which turns the point into pixels, picks the blink frame and paints the layers. Compass
 * callbacks either rotate the map or trigger a redraw. The draw pass, tap handling and the
 * visibility check all overwrite the same pixelPoint and screenRect objects, and the drawables are
 * loaded from the ResourceProvider the first time they are needed.
 */
package com.nhn.android.mapviewer.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.norsania.mi.ocr.Preconditions;

public class NMapMyLocationOverlay extends NMapOverlay implements NMapCompassManager.OnCompassChangeListener, NMapLocationManager.OnLocationChangeListener {
    /**
     * Half the larger side of the first dot frame, in pixels; set on the first successful dot load
     * and used both as the tap radius and as the minimum accuracy radius worth drawing.
     */
    private int dotRadius;
    /**
     * Index into locationDots for the frame to draw: 0 at rest, alternating 0 and 1 while
     * blinking.
     */
    private int dotFrame;
    private boolean compassHeadingVisible;
    private Drawable[] locationDots;
    private Drawable directionArrow;
    private NGeoPoint lastLocationPoint = null;
    private Location lastLocation = null;
    private long lastFixTime;
    private boolean locationPaused = false;
    /**
     * Set by each location callback and cleared at the end of drawMyLocation, so the next draw
     * after a fix restarts the blink timer.
     */
    private volatile boolean hasNewFix = false;
    /**
     * Written by each draw pass and read by onSensorChanged, which ignores compass changes while
     * the dot is off screen.
     */
    private volatile boolean locationOnScreen = true;
    private Paint accuracyFillPaint = null;
    private Paint accuracyStrokePaint = null;
    private Paint accuracyStrokeLightPaint = null;
    private final Point pixelPoint = new Point();
    private final Rect screenRect = new Rect();
    private final Point arrowPoint = new Point();
    private final NMapLocationManager locationManager;
    private final NMapCompassManager compassManager;
    private final ResourceProvider resourceProvider;
    private final NMapView mapView;

    /**
     * Registers this overlay as the location listener and, when a compass manager is given, as its
     * compass listener. A null resourceProvider throws, but only after both listeners are already
     * registered.
     */
    public NMapMyLocationOverlay(Context context, NMapView mapView, NMapLocationManager locationManager, NMapCompassManager compassManager, ResourceProvider resourceProvider) {
        mIsPersistent = true;
        this.mapView = mapView;
        this.locationManager = locationManager;
        this.locationManager.setOnLocationChangeListener(this);
        this.compassManager = compassManager;
        if (this.compassManager != null) {
            this.compassManager.setOnCompassChangeListener(this);
        }

        this.resourceProvider = resourceProvider;
        if (this.resourceProvider == null) {
            throw new IllegalArgumentException("NMapMyLocationOverlay.ResourceProvider should be provided on creation of NMapMyLocationOverlay.");
        }

        this.locationDots = null;
        this.directionArrow = null;
        this.compassHeadingVisible = false;
    }

    private Paint getAccuracyFillPaint() {
        if (accuracyFillPaint == null) {
            accuracyFillPaint = new Paint();
            accuracyFillPaint.setColor(0xFF46A6F8);
            accuracyFillPaint.setAlpha(30);
            accuracyFillPaint.setStyle(Paint.Style.FILL);
        }
        return accuracyFillPaint;
    }

    private Paint getAccuracyStrokePaint() {
        if (accuracyStrokePaint == null) {
            accuracyStrokePaint = new Paint();
            accuracyStrokePaint.setColor(0xFF1374E1);
            accuracyStrokePaint.setAlpha(127);
            // The stroke width scales with the display factor, so for example a factor of 1.5
            // gives a 3 px line.
            final float strokeWidth = 2.f * NMapResourceProvider.getScaleFactor();
            accuracyStrokePaint.setStrokeWidth(strokeWidth);
            accuracyStrokePaint.setStyle(Paint.Style.STROKE);
            accuracyStrokePaint.setAntiAlias(true);
        }
        return accuracyStrokePaint;
    }

    private Paint getAccuracyStrokeLightPaint() {
        if (accuracyStrokeLightPaint == null) {
            accuracyStrokeLightPaint = new Paint();
            accuracyStrokeLightPaint.setColor(0xFFffffff);
            accuracyStrokeLightPaint.setAlpha(127);
            final float strokeWidth = 2.f * NMapResourceProvider.getScaleFactor();
            accuracyStrokeLightPaint.setStrokeWidth(strokeWidth);
            accuracyStrokeLightPaint.setStyle(Paint.Style.STROKE);
            accuracyStrokeLightPaint.setAntiAlias(true);
        }
        return accuracyStrokeLightPaint;
    }

    /**
     * Loads the dot frames on first use and returns the frame selected by dotFrame. When the
     * provider's frames fail the check, it returns null and dotRadius stays unset.
     */
    private Drawable getLocationDot2() {
        // initialize
        if (locationDots == null) {
            locationDots = resourceProvider.getLocationDot();
            if (!Preconditions.checkNotNull(locationDots)) {
                return null;
            }
            final Drawable locationDot = locationDots[0];
            dotRadius = Math.max(locationDot.getIntrinsicWidth(), locationDot.getIntrinsicHeight()) / 2;
        }
        return locationDots[dotFrame];
    }

    private Drawable getDirectionArrowDrawable() {
        // initialize
        if (directionArrow == null) {
            directionArrow = resourceProvider.getDirectionArrow();
        }
        return directionArrow;
    }

    protected void drawDirectionArrow(Canvas canvas, float compassHeading) {
        final Drawable dirArrow = getDirectionArrowDrawable();
        if (dirArrow == null) {
            return;
        }

        canvas.save();
        canvas.translate(arrowPoint.x, arrowPoint.y);
        // With auto-rotate on, the arrow is turned by the negative of the map rotation; otherwise
        // it is turned by the compass heading itself.
        final float rotAngle = (mapView.isAutoRotateEnabled() ? -mapView.getRoateAngle() : compassHeading);
        canvas.rotate(rotAngle);

        // The canvas is already translated to the dot's pixel position, so the arrow is drawn at
        // the origin and rotates about that point.
        drawAt(canvas, dirArrow, 0, 0, false);

        canvas.restore();
    }

    public void didStartLocationUpdates() {
        locationPaused = false;
    }

    /**
     * Marks updates as paused, which hides the accuracy circle and stops blinking on the next
     * draw, and redraws only when the last dot is in view.
     */
    public void didStopLocationUpdates() {
        locationPaused = true;
        final NGeoPoint lastPoint = lastLocationPoint;
        if (lastPoint == null) {
            return;
        }
        if (isPointInView(mapView, lastPoint)) {
            mapView.postInvalidate();
        }
    }

    public boolean draw(Canvas canvas, NMapView view, boolean shadow, long when) {
        if (shadow) {
            return false;
        }

        // The heading counts as valid only when a compass manager exists, is enabled and reports a
        // valid heading.
        final boolean isCompassEnabled = (this.compassManager != null) && this.compassManager.isCompassEnabled();
        final boolean isCompassHeadingValid = isCompassEnabled && this.compassManager.isHeadingValid();

        // show on screen
        final NGeoPoint locationPoint = lastLocationPoint;
        if (locationPoint != null) {
            final Location location = lastLocation;
            if (location != null) {
                drawMyLocation(canvas, view, location, locationPoint, isCompassHeadingValid, when);
            }
        }
        return false;
    }

    /**
     * Reports path data whenever the last fix has an accuracy and updates are running; otherwise
     * it defers to the inherited flag.
     */
    @Override
    public boolean hasPathData() {
        final Location lastLocation = this.lastLocation;
        if (lastLocation == null) {
            return mHasPathData;
        }
        if (lastLocation.hasAccuracy() && !locationPaused) {
            return true;
        } else {
            return mHasPathData;
        }
    }

    /**
     * @return true : compass heading(direction arrow) is visible. false : compass heading(direction arrow) is invisible.
     */
    public boolean isCompassHeadingVisible() {
        return compassHeadingVisible;
    }

    /**
     * Callback for location updates.
     *
     * <p />Refresh location dot and accuracy circle
     */
    public boolean onLocationChanged(NMapLocationManager locationManager, NGeoPoint myLocation) {
        // Visibility is checked for both the new and the previous point before lastLocationPoint
        // is overwritten, so a dot that leaves the screen still clears its old spot.
        boolean wasLocationDotShown = false;
        boolean isLocationDotShown = false;
        // check before update
        if (myLocation != null) {
            // check before update
            isLocationDotShown = isPointInView(mapView, myLocation);
        }

        final NGeoPoint lastPoint = lastLocationPoint;
        if (lastPoint != null) {
            wasLocationDotShown = isPointInView(mapView, lastPoint);
        }

        hasNewFix = true;
        lastLocationPoint = myLocation;
        lastLocation = this.locationManager.getLastLocationFix();

        // While paused, the redraw uses invalidate, which Android requires to be called on the UI
        // thread; otherwise it uses postInvalidate, which may be called from any thread.
        if (locationPaused) {
            // refresh both old and new point area
            if (isLocationDotShown || wasLocationDotShown) {
                mapView.invalidate();
            }
        } else {
            // refresh both old and new point area
            if (isLocationDotShown || wasLocationDotShown) {
                mapView.postInvalidate();
            }
        }

        return true;
    }

    /* (non-Javadoc)
     * @see com.nhn.android.maps.NMapLocationManager.OnLocationChangeListener#onLocationUnavailableArea(com.nhn.android.maps.NMapLocationManager, com.nhn.android.maps.maplib.NGeoPoint)
     */
    public void onLocationUnavailableArea(NMapLocationManager locationManager, NGeoPoint myLocation) {
    }

    /* (non-Javadoc)
     * @see com.nhn.android.maps.NMapLocationManager.OnLocationChangeListener#onLocationUpdateTimeout(com.nhn.android.maps.NMapLocationManager)
     */
    public void onLocationUpdateTimeout(NMapLocationManager locationManager) {
    }

    /**
     * Callback for updates to compass heading
     *
     * <p />Callback that is invoked when a sensor value has changed.
     * @param compassManager
     * @param heading new compass heading
     */
    public boolean onSensorChanged(NMapCompassManager compassManager, float heading) {
        // Reads the locationOnScreen value left by the last draw pass.
        if (!locationOnScreen) {
            return true;
        }

        final boolean isAutoRotate = mapView.isAutoRotateEnabled();
        if (isAutoRotate) {
            // Auto-rotate turns the map by the negative heading; without it only a redraw is
            // needed so the arrow picks up the new heading.
            mapView.setRotateAngle(-heading);
        } else {
            mapView.postInvalidate();
        }
        return true;
    }

    /**
     * A tap counts as a hit on the dot when its squared pixel distance from the dot is below
     * dotRadius squared. For example, with a radius of 20 and an offset of (12, 15), 144 + 225 =
     * 369 is below 400, so onLocationDotTap runs.
     */
    public boolean onTap(NGeoPoint geoPoint, NMapView mapView) {
        final NGeoPoint locationPoint = lastLocationPoint;
        if (locationPoint != null) {
            mapView.getMapProjection().toPixels(locationPoint, pixelPoint);
            final long lp_x = pixelPoint.x;
            final long lp_y = pixelPoint.y;

            // pixelPoint is reused here, which is why the dot's coordinates were copied out first.
            mapView.getMapProjection().toPixels(geoPoint, pixelPoint);
            final long tap_x = Math.abs(lp_x - pixelPoint.x);
            final long tap_y = Math.abs(lp_y - pixelPoint.y);

            final float distance2 = (tap_x * tap_x) + (tap_y * tap_y);
            final float radius = dotRadius;

            if (distance2 < radius * radius) {
                onLocationDotTap();
                return true;
            }
        }
        return false;
    }

    public void refresh() {
        mapView.postInvalidate();
    }

    /**
     * Show compass heading around my location
     * @param compassHeadingVisible true : compass heading(direction arrow) is visible. false : compass heading(direction arrow) is invisible.
     */
    public void setCompassHeadingVisible(boolean compassHeadingVisible) {
        this.compassHeadingVisible = compassHeadingVisible;
        refresh();
    }

    /**
     * Draws the accuracy circle, then the optional arrow, then the dot, so the dot stays on top.
     * It then decides whether another frame must be scheduled.
     */
    protected void drawMyLocation(Canvas canvas, NMapView view, Location location,
            NGeoPoint lastPoint, boolean isCompassHeadingValid, long when) {
        if (location == null || lastPoint == null) {
            return;
        }

        // screen position of the location
        final NMapProjection proj = view.getMapProjection();
        proj.toPixels(lastPoint, pixelPoint);
        // The arrow position is copied because later code reuses pixelPoint.
        arrowPoint.set(pixelPoint.x, pixelPoint.y);

        if (hasNewFix) {
            lastFixTime = when;
        }

        // animating
        final long blinkDuration = 4000;
        // Blinking lasts for 4000 ms after the draw that first saw the new fix, timed by the draw
        // timestamp.
        boolean keepBlinking = (when < lastFixTime + blinkDuration); 	// 4 second of blinking animation

        // location updates stopped
        if (locationPaused) {
            keepBlinking = false;
        }

        updateBlinkFrame(keepBlinking, when);

        Drawable dot = getLocationDot2();
        float dotRadius = this.dotRadius;

        // accuracy circle around the location dot
        if (location.hasAccuracy() && !locationPaused) {
            float radius = proj.metersToPixels(lastPoint, location.getAccuracy());

            // draw transparent blue circle
            if (radius > dotRadius) {
                Paint strokePaint;
                final int viewMode = view.getMapController().getMapViewMode();
                if (viewMode == 0) {
                    // blue stroke on map view mode 0
                    strokePaint = getAccuracyStrokePaint();

                } else {
                    // white stroke on other map view modes
                    strokePaint = getAccuracyStrokeLightPaint();
                }
                final Paint fillPaint = getAccuracyFillPaint();

                canvas.drawCircle(pixelPoint.x, pixelPoint.y, radius, fillPaint);
                canvas.drawCircle(pixelPoint.x, pixelPoint.y, radius, strokePaint);
            }
        }

        // canvas rotate according to current orientation heading value
        if (compassHeadingVisible && isCompassHeadingValid) {
            drawDirectionArrow(canvas, compassManager.getHeading());
        }

        if (dot != null) {
            drawAt(canvas, dot, pixelPoint.x, pixelPoint.y, false);
        }

        final int width = view.getWidth();
        final int height = view.getHeight();
        screenRect.set(0, 0, width, height);

        // The location counts as on screen only when the dot's centre lies inside the bare view
        // bounds. While blinking, a redraw is scheduled every 200 ms; otherwise one more redraw
        // resets a frame that was left lit.
        locationOnScreen = screenRect.contains(pixelPoint.x, pixelPoint.y);
        if (locationOnScreen && keepBlinking) {
            mapView.postInvalidateDelayed(200); // blink
        } else if (dotFrame != 0) {
            mapView.postInvalidate(); // return to normal state
        }
        hasNewFix = false;
    }

    /**
     * The frame flips every 400 ms after the fix. For example, 1000 ms elapsed gives 1000 / 400 =
     * 2 and 2 % 2 = 0, while 1300 ms gives 3 and 3 % 2 = 1.
     */
    private void updateBlinkFrame(boolean keepBlinking, long when) {
        if (!keepBlinking) {
            dotFrame = 0;
        } else {
            dotFrame = (int)((when - lastFixTime) / 400 % 2);
        }
    }

    /**
     * on tap callback for location dot
     */
    protected boolean onLocationDotTap() {
        return false;
    }

    /**
     * The view bounds are widened by the dot's full width and height on every side, so a dot just
     * past the edge still counts as visible. A 1080x1920 view with a 40x40 dot tests against (-40,
     * -40, 1120, 1960). With auto-rotate on, the point is first mapped into rotated screen space.
     */
    private boolean isPointInView(NMapView view, NGeoPoint point) {
        final NMapProjection proj = view.getMapProjection();
        proj.toPixels(point, pixelPoint);
        screenRect.set(0, 0, view.getWidth(), view.getHeight());

        // extend the view bounds by the dot size
        final Drawable curDot = getLocationDot2();
        if (curDot != null) {
            final int dotWidth = curDot.getIntrinsicWidth();
            final int dotHeight = curDot.getIntrinsicHeight();
            screenRect.inset(-dotWidth, -dotHeight);
        }
        if (view.isAutoRotateEnabled()) {
            view.mapPointToScreen(pixelPoint);
        }
        return screenRect.contains(pixelPoint.x, pixelPoint.y);
    }

    /** Provides resource of my location overlay */
    public static interface ResourceProvider {
        // location dot composed of multiple frames
        public Drawable[] getLocationDot();

        // direction arrow around location dot
        public Drawable getDirectionArrow();
    }
}
