package com.norsania.mi.ocr

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet

/**
 * One started animation set of AnimationController: the set, the control's script name, its view
 * and the animations the set was built from. The list is copied, because the controller clears its
 * queue right after starting the set.
 */
class AnimationEntry(val aniSet: AnimationSet, val ctlName: String, val ctlView: View, animations: List<Animation>) {
   val aniList: List<Animation> = ArrayList(animations)
}

/**
 * Runs onEnd when the animation ends (AnimationController.addAnimation fires the script callback
 * from it); start and repeat are ignored. Replaces any listener set before.
 */
fun Animation.setEndAnimationListener(onEnd: () -> Unit) {
   setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {
         onEnd()
      }

      override fun onAnimationRepeat(animation: Animation) {}
   })
}
