package com.norsania.mi.ocr;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.form.ScreenRate;

/**
 * Turns the design positions and sizes of a container's controls into pixels. Index 0 of each
 * pair is portrait and 1 landscape; an axis of 0 is vertical and 1 horizontal, as in LAYOUT.
 * Design units go through the form's ScreenRate. When the container is shown at a size other
 * than its design size, an edge with a resize rate grows with it by that share: 0 keeps the
 * scaled value, 1 follows the container fully.
 */
public class ContainerLayoutManager {
    public int currentOrientation;

    private final ControlContainerBase owner;
    private final int[] devWidth = new int[2];
    private final int[] devHeight = new int[2];
    private final int[] originalWidth = new int[2];
    private final int[] originalHeight = new int[2];
    private int currentWidth;
    private int currentHeight;

    /** A layout manager of no container: design units go through the screen's rates. */
    public ContainerLayoutManager() {
        this(null);
    }

    public ContainerLayoutManager(ControlContainerBase owner) {
        this.owner = owner;
    }

    public void changeLayoutMode(int layout) {
        currentOrientation = layout;
    }

    /** The container's design width and height for each orientation. */
    public void setOriginalDevSize(int[] width, int[] height) {
        for (int i = 0; i < 2; i++) {
            devWidth[i] = width[i];
            devHeight[i] = height[i];
        }
    }

    /** Scales the design size of the container to pixels for both orientations. */
    public void caluateOriginalSize() {
        for (int i = 0; i < 2; i++) {
            originalWidth[i] = scale(devWidth[i], GraphConstants.HORIZONTAL, i);
            originalHeight[i] = scale(devHeight[i], GraphConstants.VERTICAL, i);
        }
    }

    /** Returns true when the size differs from the one set before. */
    public boolean setCurrentSize(int width, int height) {
        if (width == currentWidth && height == currentHeight) {
            return false;
        }
        currentWidth = width;
        currentHeight = height;
        return true;
    }

    public int calcResize(int devValue, int axis, int orientation, float rate) {
        int value = scale(devValue, axis, orientation);
        if (rate == 0 || orientation != currentOrientation) {
            return value;
        }
        int original = axis == GraphConstants.VERTICAL ? originalHeight[orientation] : originalWidth[orientation];
        int current = axis == GraphConstants.VERTICAL ? currentHeight : currentWidth;
        if (original <= 0 || current <= 0) {
            return value;
        }
        float stretch = (float) current / original;
        return (int) (value * (1 + rate * (stretch - 1)));
    }

    /** The smaller of the two design-to-pixel rates of the current orientation. */
    public float getMinRate() {
        ScreenRate screenRate = screenRate();
        if (screenRate != null) {
            return screenRate.getMinRate(currentOrientation);
        }
        return Math.min(GraphConstants.calcFloatResize(1f, GraphConstants.VERTICAL, currentOrientation),
                GraphConstants.calcFloatResize(1f, GraphConstants.HORIZONTAL, currentOrientation));
    }

    private int scale(int devValue, int axis, int orientation) {
        ScreenRate screenRate = screenRate();
        if (screenRate != null) {
            return screenRate.calcSize(devValue, axis, orientation);
        }
        return (int) GraphConstants.calcFloatResize(devValue, axis, orientation);
    }

    private ScreenRate screenRate() {
        Object formManager = owner == null ? null : owner.getMVFormManager();
        return formManager instanceof FormManager ? ((FormManager) formManager).layoutContext : null;
    }
}
