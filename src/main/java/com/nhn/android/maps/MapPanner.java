/*
 * Moves the map center in two ways: d-pad keys scroll by fixed steps, and animateTo slides to a
 * target point over 250 ms. Key handlers store a direction per axis, where 0 means idle, 1 left or
 * up, and 2 right or down. Each frame calls advanceAnimation, which scrolls by a fixed pixel step
 * while any key is held. Otherwise it steps the slide animation and returns true while the map
 * still moves. When a slide ends or is stopped as completed, the pending message and runnable
 * fire, lazy loading is refreshed, and the state reporter is told the animation finished.
 * zoomToSize calls made before initialize are held and replayed once initialize runs.
 */
package com.nhn.android.maps;

import android.graphics.Rect;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.nhn.android.maps.mapcore.MapEngine;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;

public class MapPanner {

    /**
     * Static, so every instance shares it; it is cleared before each use in advanceAnimation.
     */
    private static final Transformation sharedTransformation = new Transformation();
    private final NMapView mapView;
    private final MapEngine mapCore;
    private final NMapController mapController;
    private int horizontalKeyState;
    private int verticalKeyState;
    private final float[] tempPoint;
    private float velocityX;
    private float velocityY;
    private final int[] scrollDelta;
    /**
     * Pixels per frame for key scrolling: 0.5 + 6 × density, e.g. 12.5 at density 2, which is
     * truncated to 12 px in computeScrollDelta.
     */
    private final float flingStep;
    private Animation animation;
    private NGeoPoint targetCenter;
    private Message pendingMessage;
    private Runnable pendingAction;
    private boolean notifyOnFinish;
    private boolean initialized;
    /**
     * -1 means no deferred zoomToSize is waiting.
     */
    private int pendingHeight;
    private int pendingWidth;

    protected MapPanner(NMapView mapView, MapEngine core, NMapController controller, NMapProjection projection) {
        tempPoint = new float[]{
                0.f, 0.f
        };
        scrollDelta = new int[]{
                0, 0
        };


        this.mapView = mapView;
        mapController = controller;
        mapCore = core;
        horizontalKeyState = 0;
        verticalKeyState = 0;
        velocityX = 0.f;
        velocityY = 0.f;
        flingStep = 0.5f + (6.f * mapView.getContext().getResources().getDisplayMetrics().density);
        animation = null;
        targetCenter = null;
        pendingMessage = null;
        pendingAction = null;
        notifyOnFinish = false;
        initialized = false;
        pendingHeight = -1;
        pendingWidth = -1;
    }

    /**
     * Always returns value, whatever direction holds.
     */
    private float selectValue(float direction, float value) {
        if (direction != value) {
            direction = value;
        }
        return direction;
    }

    private void postPendingAction() {
        Runnable action = pendingAction;

        if (action != null) {
            mapView.post(action);
            pendingAction = null;
        }
    }

    private void sendPendingMessage() {
        Message msg = pendingMessage;
        if (msg != null) {
            msg.sendToTarget();
            pendingMessage = null;
        }
    }

    /**
     * Converts the key states into a per-frame pixel delta: 0 for an idle axis, -flingStep for
     * left or up, +flingStep for right or down. The same array is reused on every call.
     */
    private int[] computeScrollDelta() {
        switch (horizontalKeyState) {
            default:
                velocityX = 0.f;
                break;
            case 1: {
                velocityX = selectValue(velocityX, -flingStep);
                break;
            }
            case 2: {
                velocityX = selectValue(velocityX, flingStep);
            }
        }

        switch (verticalKeyState) {
            default:
                velocityY = 0.f;
                break;

            case 1: {
                velocityY = selectValue(velocityY, -flingStep);
                break;
            }

            case 2: {
                velocityY = selectValue(velocityY, flingStep);
            }
        }

        scrollDelta[0] = (int) velocityX;
        scrollDelta[1] = (int) velocityY;
        return scrollDelta;
    }

    protected void invalidateMap() {
        // postInvalidate lets this be called off the UI thread.
        mapView.postInvalidate();
    }

    protected boolean isScrolling() {
        if (animation != null) {
            return true;
        }
        return (horizontalKeyState != 0) || (verticalKeyState != 0);
    }

    protected void resetKeyState() {
        horizontalKeyState = 0;
        verticalKeyState = 0;
    }

    /**
     * Runs only once. It replays the last size given to zoomToSize if both sides were positive.
     */
    protected void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        if ((pendingWidth <= 0) || (pendingHeight <= 0)) {
            return;
        }

        zoomToSize(pendingWidth, pendingHeight);
    }

    /**
     * Before initialize, only the latest size is stored. After it, the map zooms to a box of width
     * by height in E6 degree units centered on the current center. For example, a center latitude
     * of 37,000,000 with height 1,000,000 gives top 37,500,000 and bottom 36,500,000.
     */
    protected void zoomToSize(int width, int height) {
        if (!initialized) {
            pendingHeight = height;
            pendingWidth = width;
            return;
        }
        NGeoPoint center = mapController.getMapCenter();
        Rect rect = new Rect();

        rect.left = (center.getLongitudeE6() - width / 2);
        rect.right = (rect.left + width);
        rect.top = (center.getLatitudeE6() + height / 2);
        rect.bottom = (rect.top - height);
        mapController.zoomToBoundsE6(rect);
    }

    protected void scrollIfIdle(int dx, int dy) {

        // External scrolls are ignored during the first 250 ms of a slide, which is the slide's
        // whole duration.
        if ((animation != null) && (AnimationUtils.currentAnimationTimeMillis() - animation.getStartTime() < 250L)) {
            return;
        }
        mapController.scrollByDelta(dx, dy);
    }

    /**
     * A release clears the state only if it matches the held direction; releasing up while down
     * is held returns false and keeps moving down.
     */
    protected boolean handleKeyUp(int keyCode) {
        boolean status = true;
        switch (keyCode) {
            default:
                status = false;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (verticalKeyState == 1) {
                    verticalKeyState = 0;
                } else {
                    status = false;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (verticalKeyState == 2) {
                    verticalKeyState = 0;
                } else {
                    status = false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (horizontalKeyState == 1) {
                    horizontalKeyState = 0;
                } else {
                    status = false;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (horizontalKeyState == 2) {
                    horizontalKeyState = 0;
                } else {
                    status = false;
                }
                break;

        }


        return status;
    }

    /**
     * Keeps the current zoom level and then clamps the center to the map bounds, so the applied
     * point can differ from the one passed in.
     */
    private void applyCenter(NGeoPoint center) {
        mapCore.setCenterGeo(center.longitude, center.latitude, mapCore.getZoomLevel());

        mapController.adjustCenterToBounds();
        invalidateMap();
    }

    /**
     * Any running slide is dropped without firing its callbacks. The new callbacks are stored, and
     * the start is reported to the state reporter.
     */
    protected void animateTo(NGeoPoint location, Runnable toRunnable, Message callback, boolean notifyOnFinish) {
        stopAnimation(false);

        mapView.getMapStateReporter().notifyAnimationStateChange(2, 1);

        pendingAction = toRunnable;
        pendingMessage = callback;
        this.notifyOnFinish = notifyOnFinish;
        NGeoPoint center = this.mapController.getMapCenter();
        // A target within 2 px of the center gets no movement; the callbacks and the end report
        // fire at once.
        if (isWithinDistance(center, location)) {
            // notifyOnFinish only decides whether lazy loading is refreshed before or after the
            // callbacks; it is refreshed in both cases.
            if (this.notifyOnFinish) {
                mapController.updateLazyLoading(true);
            }

            sendPendingMessage();
            postPendingAction();

            if (!this.notifyOnFinish) {
                mapController.updateLazyLoading(true);
            }

            mapView.getMapStateReporter().notifyAnimationStateChange(2, 2);
            return;
        }

        targetCenter = location;

        // The animation's x and y carry longitude and latitude directly, so the translation its
        // matrix produces is the interpolated coordinate.
        animation = new TranslateAnimation((float) center.longitude, (float) location.longitude, (float) center.latitude, (float) location.latitude);


        animation.setDuration(250L);
        animation.startNow();
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // getTransformation needs an initialized animation; the sizes are unused because the
        // translation values are absolute.
        animation.initialize(0, 0, 0, 0);

        mapController.onPanStart();
        invalidateMap();
    }

    /**
     * With completed false, the map stays where it is and the pending callbacks are dropped
     * unfired. With true, it jumps to the target, fires them, refreshes lazy loading and reports
     * the end. The center is set while holding the engine's monitor.
     */
    protected void stopAnimation(boolean completed) {
        if (animation != null) {
            if (completed) {
                synchronized (mapCore) {
                    mapController.setMapCenter(targetCenter);
                }
            }
            animation = null;
            targetCenter = null;
            if (completed) {
                sendPendingMessage();
                postPendingAction();
            }
            pendingMessage = null;
            pendingAction = null;

            if (completed) {
                mapController.updateLazyLoading(true);
                mapView.getMapStateReporter().notifyAnimationStateChange(2, 2);
            }
        }
    }

    /**
     * Pressing a key overrides the opposite direction on the same axis. Non-d-pad keys return
     * false and change nothing.
     */
    protected boolean handleKeyDown(int keyCode) {
        boolean handled = true;

        switch (keyCode) {
            default:
                handled = false;
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                verticalKeyState = 1;
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                verticalKeyState = 2;
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                horizontalKeyState = 1;
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                horizontalKeyState = 2;
                break;
        }
        return handled;
    }

    /**
     * Held keys take priority over a running slide, and each frame scrolls by the current delta.
     * While the slide's transformation is still running, the center moves to the interpolated
     * point. On the first frame after it ends, the target is applied exactly and the completion
     * steps run. The return value is false from then on.
     */
    protected boolean advanceAnimation(long time) {
        int[] delta = computeScrollDelta();
        if ((delta[0] != 0) || (delta[1] != 0)) {
            mapController.scrollByDelta(delta[0], delta[1]);

            return true;
        }

        if (animation != null) {
            Transformation transformation = sharedTransformation;
            transformation.clear();
            if (animation.getTransformation(time, transformation)) {
                tempPoint[0] = 0.f;
                tempPoint[1] = 0.f;
                // Mapping the origin through the matrix gives the translation alone, which is the
                // interpolated longitude and latitude.
                transformation.getMatrix().mapPoints(tempPoint);
                applyCenter(new NGeoPoint(tempPoint[0], tempPoint[1]));
                return true;
            }
            applyCenter(targetCenter);

            if (notifyOnFinish) {
                mapController.updateLazyLoading(true);
            }

            targetCenter = null;
            animation = null;


            sendPendingMessage();
            postPendingAction();

            if (!notifyOnFinish) {
                mapController.updateLazyLoading(true);
            }

            mapView.getMapStateReporter().notifyAnimationStateChange(2, 2);
        }

        return false;
    }

    /**
     * Converts the geographic distance in meters into screen pixels at p1. Points 2 px apart or
     * closer count as the same place.
     */
    private boolean isWithinDistance(NGeoPoint p1, NGeoPoint p2) {
        double distance = NMapConverter.distLoLa(p1, p2);

        float threshold = 2.f; //2px

        NMapProjection mapProjection = mapView.getMapProjection();
        float metersPerPixel = mapProjection.metersToPixels(p1, (float) distance);

        return metersPerPixel <= threshold;
    }

}
