package com.norsania.mi.ocr;

import android.view.MotionEvent;

/**
 * MotionEvent helpers of the web view and list controls.
 */
public final class MotionEventUtil {
    private MotionEventUtil() {
    }

    /** The action without the pointer index bits. */
    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
