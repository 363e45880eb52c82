/*
 * Linearly interpolates each edge of a Rect between the start and end values for animation,
 * writing into one shared result Rect.
 */
package com.norsania.mi.ocr;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator<Rect> {
    private final Rect result;

    public RectEvaluator(Rect result) {
        super();
        this.result = result;
    }

    @Override
    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
        int left = startValue.left + (int)((endValue.left - startValue.left) * fraction);
        int top = startValue.top + (int)((endValue.top - startValue.top) * fraction);
        int right = startValue.right + (int)((endValue.right - startValue.right) * fraction);
        int bottom = startValue.bottom + (int)((endValue.bottom - startValue.bottom) * fraction);
        // The same result instance is returned on every call, so a caller that keeps it must copy
        // it; for example, left 0 to 100 at fraction 0.25 gives 25.
        result.set(left, top, right, bottom);
        return result;
    }
}
