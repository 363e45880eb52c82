/*
 * Wraps a list of KeyframeValue keyframes and builds a ValueKeyframeAnimation from the keyframes
 * field inherited from AnimatableValueBase.
 */
package com.norsania.mi.ocr;

import java.util.List;

public class KeyframeAnimationFactory extends AnimatableValueBase<KeyframeValue, KeyframeValue> {

	public KeyframeAnimationFactory(List<Keyframe<KeyframeValue>> durations) {
		super(durations);
	}

	@Override
	public ValueKeyframeAnimation createAnimation() {
		return new ValueKeyframeAnimation(keyframes);
	}
}
