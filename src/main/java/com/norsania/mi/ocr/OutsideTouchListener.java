/*
 * Passes touches that land outside the dialog's content area on to the dialog itself, while
 * touches inside return false and go on untouched. The content bounds are the content view's
 * frame, offset by the rect's left and top captured at construction.
 */
package com.norsania.mi.ocr;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public OutsideTouchListener(final Dialog dialog, final Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext())
                                          .getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Rebuilds the bounds on each event from the current content view; for example rect left
        // 10, content left 5 and width 100 give an x range of 15 to 115.
        final View findViewById = view.findViewById(android.R.id.content);
        final int viewLeft = left + findViewById.getLeft();
        final int viewRight = viewLeft + findViewById.getWidth();
        final int viewTop = top + findViewById.getTop();
        final int viewBottom = viewTop + findViewById.getHeight();
        RectF rectF = new RectF(viewLeft, viewTop, viewRight, viewBottom);
        if (rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }

        final MotionEvent obtain = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            obtain.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below API 28 the copy becomes a DOWN event one slop plus a pixel beyond the top-left
        // corner, overriding any OUTSIDE action set above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            obtain.setAction(MotionEvent.ACTION_DOWN);
            int touchSlopOutside = touchSlop;
            obtain.setLocation(-touchSlopOutside - 1, -touchSlopOutside - 1);
        }

        view.performClick();

        return dialog.onTouchEvent(obtain);
    }
}
