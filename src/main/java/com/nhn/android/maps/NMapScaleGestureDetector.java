/*
 * Passes pinch gestures from Android's ScaleGestureDetector on to one registered listener, but
 * only while more than one pointer is down. onTouchEvent records the pointer count before handing
 * each event to the platform detector, whose callback checks that flag, stores the gesture focus
 * and forwards the scale factor.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class NMapScaleGestureDetector {

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Needs both a listener and the multi-touch flag set by the current onTouchEvent;
            // otherwise the base listener's default result is returned.
            if (mListener != null && mMultiTouch) {
                mLastScale = detector.getFocusX();
                mLastScaleSpan = detector.getFocusY();

                // The listener's boolean goes back to the platform detector as the consumed
                // result.
                return mListener.onScale(detector.getScaleFactor());
            }

            return super.onScale(detector);
        }
    }

    public interface OnScaleGestureListener {
        public boolean onScale(float scaleFactor);
    }

    private OnScaleGestureListener mListener = null;
    private ScaleGestureDetector mScaleDetector = null;

    private boolean mMultiTouch = false;
    private float mLastScale    = 0.0f;
    private float mLastScaleSpan = 0.0f;

    public NMapScaleGestureDetector(Context context, Rect scaleScreenBounds) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public float getScaleFactor() {
        return mLastScale;
    }

    public float getScaleSpan() {
        return mLastScaleSpan;
    }

    public void setOnScaleGestureListener(OnScaleGestureListener scaleGestureListener) {
        mListener = scaleGestureListener;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Set on every event before dispatch, so onScale sees the pointer count of the event being
        // handled.
        mMultiTouch = ScaleSupport.getInstance().getPointerCount(ev) > 1;

        if (mScaleDetector != null) {
            return mScaleDetector.onTouchEvent(ev);
        }

        return false;
    }
}
