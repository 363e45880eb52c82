/*
 * On each animation frame, reads the Float progress and has CrossFade.computeAlphas fill a
 * two-element array. Slot 0 is applied to the first view and slot 1 to the second, and a null view
 * is skipped.
 */
package com.norsania.mi.ocr;

import android.animation.ValueAnimator;
import android.view.View;

public class ViewAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View firstView;
    private final View secondView;
    private final float[] alphaValues;

    public ViewAlphaUpdater(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        // Allocated once and reused on every frame.
        this.alphaValues = new float[2];
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires a float-valued animator; any other value type throws
        // ClassCastException.
        Float progress = (Float) animator.getAnimatedValue();
        CrossFade.computeAlphas(progress, this.alphaValues);
        if (this.firstView != null) {
            this.firstView.setAlpha(this.alphaValues[0]);
        }

        if (this.secondView != null) {
            this.secondView.setAlpha(this.alphaValues[1]);
        }
    }
}
