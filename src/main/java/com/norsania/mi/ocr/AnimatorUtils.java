/*
 * Starts a list of animators at the same time inside an AnimatorSet, with an extra do-nothing
 * animator whose length covers the latest-ending animator in the list.
 */
package com.norsania.mi.ocr;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

public class AnimatorUtils {

	public static void playTogether(AnimatorSet animatorSet, List<Animator> ordered) {
		int orderedSize = ordered.size();
	    long maxDuration = 0;
	    for (int i = 0; i < orderedSize; i++) {
	        final Animator animator = ordered.get(i);
	        // Each animator ends at its start delay plus its duration. For example, delay 100 with
	        // duration 300, and delay 0 with duration 350, give a maximum of 400. An empty list
	        // leaves the maximum at 0.
	        maxDuration = Math.max(maxDuration, animator.getStartDelay() + animator.getDuration());
	    }
	    Animator endFillAnimator =
	            ValueAnimator.ofInt(0, 0).setDuration(maxDuration);
	    // This adds to the caller's own list, so the list must accept add() and afterwards holds
	    // one more element. The filler animates 0 to 0, so it changes nothing on screen and only
	    // sets the set's length.
	    ordered.add(0, endFillAnimator);
	    animatorSet.playTogether(ordered);
	}
}
