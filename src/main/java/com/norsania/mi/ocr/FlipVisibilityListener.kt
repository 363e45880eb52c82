/*
 * At the end of the flip's half-duration timer, hides the first view and shows the second (0 is
 * VISIBLE), so the faces swap mid-turn.
 */
package com.norsania.mi.ocr

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class FlipVisibilityListener(private val view: View, private val view1: View) : AnimatorListenerAdapter() {
   override fun onAnimationEnd(animation: Animator) {
      super.onAnimationEnd(animation)
      view.setVisibility(View.INVISIBLE)
      view1.visibility = 0
   }
}
