/*
 * Contract for keyframe-driven values: expose keyframes, report staticness, build an animation.
 */
package com.norsania.mi.ocr;

import java.util.List;

public interface Animatable<K, A> {
    KeyframeAnimation<K, A> createAnimation();

    boolean isStatic();

    List<Keyframe<K>> getKeyframes();
}
