package com.norsania.mi.ocr;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Keeps a scrolling child's gesture from being taken over by its parent: the parent may not
 * intercept while the finger is down, until the touch ends or is cancelled.
 */
public class ParentTouchUtil {
    public static void requestDisallowParentIntercept(MotionEvent ev, View view) {
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
    }
}
