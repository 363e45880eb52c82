/*
 * When the genie surface animation ends, fires the controller's callback for a nonzero id; zero
 * means no callback.
 */
package com.norsania.mi.ocr

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class GenieEndListener(
   private val i: Int,
   private val controller: AnimationController
) : AnimatorListenerAdapter(){
   override fun onAnimationEnd(animation: Animator) {
      if (i != 0) controller.fireListener(i)
   }
}
