/*
 * Finishes a flip started by AnimationController.flipView. When the back rotation ends, it makes
 * the given view INVISIBLE (4) and fires the controller's callback, but only for a positive id.
 */
package com.norsania.mi.ocr

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class FlipCompletionListener(
   private val view: View,
   private val i: Int,
   private val controller: AnimationController
)  : AnimatorListenerAdapter(){
   override fun onAnimationEnd(animation: Animator) {
      super.onAnimationEnd(animation)
      view.visibility = 4
      if (i > 0) {
         controller.fireListener(i)
      }
   }
}
