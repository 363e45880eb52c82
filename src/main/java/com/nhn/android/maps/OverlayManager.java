/*
 * Holds the ordered list of map overlays and dispatches drawing, size changes and input to them.
 * Drawing goes in list order, so later overlays paint on top. Input goes in reverse order, so the
 * topmost overlay is asked first and the first one that returns true stops the dispatch. Hidden
 * overlays receive neither drawing nor input, but every overlay is told about size changes.
 */
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OverlayManager {

    private final ArrayList<NMapOverlay> overlays = new ArrayList();

    protected OverlayManager() {
    }

    /**
     * Returns the live list, so changes made by callers change what is drawn and dispatched.
     */
    public List<NMapOverlay> getOverlays() {
        return this.overlays;
    }

    void drawFocusedItems(Canvas canvas, NMapView view, long time) {
        Iterator<NMapOverlay> iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            NMapOverlay overlay = iterator.next();

            if (overlay.isHidden()) continue;
            overlay.drawFocusedItem(canvas, view, false);
        }
    }

    void notifySizeChanged(int w, int h) {
        Iterator iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            NMapOverlay overlay = (NMapOverlay) iterator.next();
            overlay.onSizeChanged(w, h);
        }
    }

    /**
     * Only visible overlays count; the scan stops at the first one with path data.
     */
    boolean hasPathOverlay() {
        Iterator iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            NMapOverlay overlay = (NMapOverlay) iterator.next();
            if ((!overlay.isHidden()) && (overlay.hasPathData())) {
                return true;
            }
        }
        return false;
    }

    boolean dispatchTap(int x, int y, NMapView view) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            NMapOverlay overlay = overlays.get(i);

            if (overlay.isHidden()) continue;
            if (overlay.onTap(x, y, view)) {
                return true;
            }
        }

        return false;
    }

    boolean dispatchKeyUp(int keyCode, KeyEvent event, NMapView view) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            NMapOverlay overlay = overlays.get(i);

            if (overlay.isHidden()) continue;
            if (overlay.onKeyUp(keyCode, event, view)) {
                return true;
            }
        }
        return false;
    }

    boolean dispatchKeyDown(int keyCode, KeyEvent event, NMapView view) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            NMapOverlay overlay = overlays.get(i);
            if (overlay.isHidden()) continue;
            if (overlay.onKeyDown(keyCode, event, view)) {
                return true;
            }

        }

        return false;
    }

    boolean dispatchTrackballEvent(MotionEvent event, NMapView view) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            NMapOverlay overlay = overlays.get(i);
            if (overlay.isHidden()) continue;
            if (overlay.onTrackballEvent(event, view)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The result is true when any visible overlay's draw returned true. Focused items are drawn
     * after all overlays so they appear above every one of them.
     */
    boolean drawOverlays(Canvas canvas, NMapView view, long time) {
        boolean status = false;

        Iterator iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            NMapOverlay overlay = (NMapOverlay) iterator.next();
            if (overlay.isHidden()) continue;
            status |= overlay.draw(canvas, view, false, time);
        }

        drawFocusedItems(canvas, view, time);
        return status;
    }


    boolean dispatchTouchEvent(MotionEvent event, NMapView view) {

        for (int i = overlays.size() - 1; i >= 0; i--) {
            NMapOverlay overlay = overlays.get(i);
            if (overlay.isHidden()) continue;
            if (overlay.onTouchEvent(event, view)) {

                return true;

            }
        }

        return false;
    }

}
