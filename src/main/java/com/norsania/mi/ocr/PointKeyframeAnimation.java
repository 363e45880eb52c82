/*
 * Builds point animations for PointF values from a list of keyframes that is passed to the base
 * class.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation extends AnimatableValueBase<PointF, PointF> {
    public PointKeyframeAnimation(List<CompositeItem<PointF>> list) {
        super(list);
    }

    @Override // com.norsania.mi.ocr.AnimatableValueBase
    public CompositeBase<PointF, PointF> createAnimation() {
        // Each call makes a new PointAnimation over the stored keyframes, so separate callers
        // don't share animation state.
        return new PointAnimation(this.keyframes);
    }
}
