/*
 * Supplies an animation over PointF keyframes. createAnimation picks PointKeyframeAnimation when
 * the first keyframe is static and PathKeyframeAnimation otherwise. isStatic is true only for a
 * list of exactly one keyframe that is static.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeProvider implements Animatable<PointF, PointF> {

    private final List<Keyframe<PointF>> keyframes;

    public PointKeyframeProvider(List<Keyframe<PointF>> list) {
        this.keyframes = list;
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {

        // An empty list makes get(0) throw IndexOutOfBoundsException.
        return keyframes.get(0).isStatic() ? new PointKeyframeAnimation(keyframes) : new PathKeyframeAnimation(keyframes);
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        return keyframes.size() == 1 && keyframes.get(0).isStatic();
    }
}
