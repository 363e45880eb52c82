/*
 * Hides three touch and canvas capabilities behind one shared instance: counting touch pointers,
 * creating the pinch-scale gesture detector, and deciding whether a canvas may be scaled.
 * getInstance lazily creates the hardware-backed implementation on its first call. The nested
 * implementations differ only in these answers. One reports a fixed single pointer and no
 * detector; another gives real pointer counts and checks canvas acceleration.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 멀티 터치 줌(핀치) 지원 여부와 하드웨어 가속 Canvas 지원 여부를 구현체별로 제공함
 *
 * {@link #getInstance()} 는 전역 싱글톤을 반환함
 */
public abstract class ScaleSupport {
	private static ScaleSupport instance;

	public static ScaleSupport getInstance() {
		// Created on the first call and reused on every later call.
		if (instance == null) {
            instance = new HardwareScaleSupport();
		}

		return instance;
	}

    public abstract int getPointerCount(MotionEvent event);

    public abstract NMapScaleGestureDetector createScaleGestureDetector(Context context, Rect viewRect);

    public abstract boolean supportsHardwareCanvas(Canvas canvas);

    public abstract boolean canScaleOnCanvas(Canvas canvas);

    /**
     * Reports one pointer for every event and returns no detector, so callers such as
     * MapRotateAnimation.rotateTouchEvent treat each event as single-touch.
     */
    private static class NullScaleSupport extends ScaleSupport {
		@Override
		public int getPointerCount(MotionEvent event) {
			return 1;
		}

		@Override
		public NMapScaleGestureDetector createScaleGestureDetector(Context context, Rect listenerRect) {
			return null;
		}

        @Override
        public boolean supportsHardwareCanvas(Canvas canvas) {
            return false;
        }

        @Override
        public boolean canScaleOnCanvas(Canvas canvas) {
            return false;
        }
	}

	/**
	 * Gives real pointer counts and a detector, but never allows scaling on the canvas.
	 */
	private static class LegacyScaleSupport extends ScaleSupport {
		@Override
		public int getPointerCount(MotionEvent event) {
			return event.getPointerCount();
		}

		@Override
		public NMapScaleGestureDetector createScaleGestureDetector(Context context, Rect listenerRect) {
			return new NMapScaleGestureDetector(context, listenerRect);
		}

        @Override
        public boolean supportsHardwareCanvas(Canvas canvas) {
            return false;
        }

        @Override
        public boolean canScaleOnCanvas(Canvas canvas) {
            return false;
        }
	}

	private static class HardwareScaleSupport extends ScaleSupport {
		@Override
		public int getPointerCount(MotionEvent event) {
			return event.getPointerCount();
		}

        @Override
        public boolean canScaleOnCanvas(Canvas canvas) {
            // Scaling on the canvas is allowed exactly when that canvas is hardware accelerated.
            return supportsHardwareCanvas(canvas);
        }

		@Override
		public NMapScaleGestureDetector createScaleGestureDetector(Context context, Rect listenerRect) {
            return new NMapScaleGestureDetector(context, listenerRect);
		}

		@Override
        public boolean supportsHardwareCanvas(Canvas canvas) {
			return canvas.isHardwareAccelerated();
		}
	}
}
