package com.norsania.mi.ocr;

/**
 * What the window manager tells of a foldable device's hinge.
 */
public final class FoldableDeviceInfo {
    private FoldableDeviceInfo() {
    }

    /** FLAT: unfolded; HALF_OPENED: partly folded, as a laptop or a book. */
    public enum FoldPosture {
        FLAT, HALF_OPENED
    }
}
