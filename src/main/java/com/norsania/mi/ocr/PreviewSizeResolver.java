/*
 * Works out a camera preview size from the largest attached display and hands it to a resolution
 * chooser. The display's real size is replaced by a provider's size, then by a fixed fallback,
 * when it is under 320x240 by area; it is then turned to landscape and capped at 1920x1080 when
 * larger by area. One process-wide instance, built by getInstance, caches the result until
 * refreshPreviewSize recomputes it.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.util.Size;
import android.view.Display;

public class PreviewSizeResolver {

    private static final Size MAX_PREVIEW_SIZE = new Size(1920, 1080);
    private static final Size MIN_DISPLAY_SIZE = new Size(320, 240);
    private static final Size FALLBACK_SIZE = new Size(640, 480);
    private static final int ID_DEFAULT_DISPLAY = 0;

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built object.
     */
    private static volatile PreviewSizeResolver instance = null;
    private static final Object LOCK = new Object();

    // LIFECYCLE: created in constructor
    private final DisplayManager displayManager;
    private final PreviewResolutionChooser resolutionChooser;
    private final DisplaySizeProvider displaySizeProvider;

    // LIFECYCLE: computed lazily and cached
    private volatile Size cachedPreviewSize = null;

    private PreviewSizeResolver(final Context context) {
        resolutionChooser = new PreviewResolutionChooser();
        displaySizeProvider = new DisplaySizeProvider();

        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    private Size computePreviewSize() {
        Size displaySize = getScreenSize();

        int displayArea = displaySize.getWidth() * displaySize.getHeight();
        // The cap swaps in the fixed size rather than scaling: 2400x1080, area 2,592,000, exceeds
        // 2,073,600 and becomes 1920x1080.
        if (displayArea > MAX_PREVIEW_SIZE.getWidth() * MAX_PREVIEW_SIZE.getHeight()) {
            displaySize = MAX_PREVIEW_SIZE;
        }

        return resolutionChooser.getMaxPreviewResolution(displaySize);
    }

    private Size getScreenSize() {
        Point sizePoint = new Point();
        // Displays that are off still count here.
        getMaxSizeDisplay(false).getRealSize(sizePoint);
        Size realSize = new Size(sizePoint.x, sizePoint.y);

        if (SizeUtils.isSmallerByArea(realSize, MIN_DISPLAY_SIZE)) {
            realSize = displaySizeProvider.getDisplaySize();

            if (realSize == null) {
                realSize = FALLBACK_SIZE;
            }
        }

        // Forces landscape, so a 1080x2400 portrait size becomes 2400x1080.
        if (realSize.getHeight() > realSize.getWidth()) {
            realSize = new Size(realSize.getHeight(), realSize.getWidth());
        }

        return realSize;
    }

    private Display findLargestDisplay(Display[] displays, boolean ignoreOffDisplays) {
        Display largestDisplay = null;
        // Starting below zero lets even a zero-area display be chosen; the strict comparison keeps
        // the first of equal-sized displays.
        int currentMaxSize = -1;

        for (Display display : displays) {
            boolean displayValid = !ignoreOffDisplays || (display.getState() != Display.STATE_OFF);

            if (displayValid) {
                Point curDisplaySizePoint = new Point();
                display.getRealSize(curDisplaySizePoint);

                int curDisplaySize = curDisplaySizePoint.x * curDisplaySizePoint.y;
                if (curDisplaySize > currentMaxSize) {
                    currentMaxSize = curDisplaySize;
                    largestDisplay = display;
                }
            }
        }
        return largestDisplay;
    }

    /**
     * The context is used only by the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static PreviewSizeResolver getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PreviewSizeResolver(context);
                }
            }
        }

        return instance;
    }

    Size getPreviewSize() {
        Size optimalPreviewSize = cachedPreviewSize;

        // Concurrent first callers may each compute a size; the last write stays cached.
        if (optimalPreviewSize == null) {
            optimalPreviewSize = computePreviewSize();
            cachedPreviewSize = optimalPreviewSize;
        }

        return optimalPreviewSize;
    }

    void refreshPreviewSize() {
        cachedPreviewSize = computePreviewSize();
    }

    public Display getMaxSizeDisplay(boolean ignoreOffDisplays) {
        Display largestDisplay;

        final Display[] allDisplaysList = displayManager.getDisplays();

        // A lone display is returned without checking its state.
        if (allDisplaysList.length == 1) {
            largestDisplay = allDisplaysList[ID_DEFAULT_DISPLAY];
        } else {
            largestDisplay = findLargestDisplay(allDisplaysList, ignoreOffDisplays);

            // If every display is off, the search is repeated with off displays included.
            if (largestDisplay == null && ignoreOffDisplays) {
                largestDisplay = findLargestDisplay(allDisplaysList, false);
            }
        }

        // Reached when the display manager reports no displays.
        if (largestDisplay == null) {
            throw new IllegalArgumentException("No display can be found from the input display manager!");
        }
        return largestDisplay;
    }
}
