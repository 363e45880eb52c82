/*
 * Collects view animations described by string maps and plays them together on a named control; it
 * also runs one-off flip, genie and endless-rotation effects. The set* methods build an Animation
 * from the map, and addAnimation applies the shared timing keys and queues it. start then moves
 * every queued animation into one AnimationSet on the resolved view, records it under the control
 * name and empties the queue, so the set* calls must come before start. cancel stops the view and
 * drops that record. Completion callbacks go through fireListener, which fires an id and then
 * releases it, and createScriptMap registers the script-callable methods.
 */
package com.norsania.mi.ocr

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.util.Property
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnticipateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout

import com.cyvera.corelib.control.CtlDataCard
import com.cyvera.corelib.form.FormManager
import com.cyvera.corelib.util.genieEffect.AnimSurface

open class AnimationController(form: FormManager) {
   private val formManager: FormManager = form
   /**
    * Pending animations from the set* methods. start drains the whole list into one set, so
    * everything queued since the last start goes to whichever control start names next.
    */
   private val animations = ArrayList<Animation>()
   /**
    * Started sets, keyed by the exact name passed to start. A second start with the same name
    * replaces the entry, and cancel removes it.
    */
   private val animationSets: HashMap<String, AnimationEntry> = HashMap<String, AnimationEntry>()
   /**
    * Interpolators that can be chosen through the "interpolator" key. The same instance is shared
    * by every animation that picks that name.
    */
   private val interpolators: Map<String, BaseInterpolator> = mapOf("Linear" to LinearInterpolator(),
      "Accelerate" to AccelerateInterpolator(),
      "Decelerate" to DecelerateInterpolator(),
      "AccelerateDecelerate" to AccelerateDecelerateInterpolator(),
      "Bounce" to BounceInterpolator(),
      "Overshoot" to OvershootInterpolator(),
      "Anticipate" to AnticipateInterpolator(),
      "AnticipateOvershoot" to AnticipateOvershootInterpolator()
   )

   /**
    * Applies the timing keys shared by all set* methods. The defaults are a 400 ms duration, no
    * repeats, repeat mode 1 (Animation.RESTART), a linear interpolator and no start offset. Values
    * are parsed with toLong/toInt, so a non-numeric value throws instead of falling back.
    */
   fun addAnimation(animation: Animation, data: HashMap<String, String>, i: Int) {
      animation.duration = this.getLongData(data, "duration", 400L)
      animation.repeatCount = this.getIntData(data, "repeatCount", 0)
      animation.repeatMode = this.getIntData(data, "repeatMode", 1)
      animation.interpolator = this.getInterpolator(data, "interpolator", LinearInterpolator() as Interpolator)
      animation.startOffset = this.getLongData(data, "startOffset", 0L)
      // A callback id of zero means no end listener. Any other id is fired and released through
      // fireListener.
      if (i != 0) {
         animation.setEndAnimationListener {
            findViewFromAnimation(animation)
            fireListener(i)
         }
      }

      // The animation is only queued here; nothing plays until start is called with a control
      // name.
      animations.add(animation)
   }

   /**
    * Clears whatever animation the resolved view is running, including a startRotate360 spin. If
    * start recorded a set under this exact name, that set is reset and forgotten, even when the
    * name no longer resolves to a control.
    */
   fun cancel(ctlName: String) {
      val ctl = this.getControlObject(ctlName)
      if (ctl != null) {
         (ctl as View).clearAnimation()
      }

      val data = this.animationSets[ctlName] as AnimationEntry?
      if(data != null) {
         data.aniSet.reset()
         animationSets.remove(ctlName)
      }
   }

   /**
    * Gathers every recorded entry whose animation list contains this animation. It returns the
    * view of the first one in HashMap iteration order, or null when none matches.
    */
   fun findViewFromAnimation(animation: Animation): View? {
      val tmp = LinkedHashMap<String, AnimationEntry>()

      for ((key, entry) in this.animationSets) {
         if (entry.aniList.firstOrNull { it == animation } != null) {
            tmp[key] = entry
         }
      }

      if (!tmp.isEmpty()) {
         return tmp.values.first().ctlView
      }

      return null
   }

   /**
    * Fires callback i with two empty strings and then releases it, so each id is meant to fire
    * once. Queued, flip and genie animations all end here.
    */
   fun fireListener(i: Int) {
      formManager.fireCallback(i, "", "")
      formManager.releaseCallback(i)
   }

   /**
    * Flips from front to back as a card. Rotation is around Y by default, around X for "TtoB" and
    * "BtoT", and in the negative direction for "RtoL" and "BtoT". Both rotations run for the full
    * duration: front goes from 0 to 180 (or -180) and back from -180 to 0 (or -360). A
    * half-duration timer swaps which view is visible, so with a duration of 400 the swap happens
    * at 200 ms.
    */
   fun flipView(frontName: String, backName: String, param: Any, i: Int) {
      val d = param as HashMap<String, String>
      val front = this.getControlObject(frontName) as View
      val back = this.getControlObject(backName) as View
      val duration = this.getLongData(d, "duration", 400L)
      val interpolator = this.getInterpolator(d, "interpolator", LinearInterpolator() as Interpolator)
      val offset = this.getLongData(d, "startOffset", 0L)
      // At the start, front is VISIBLE (0) and back is INVISIBLE (4), so only the front shows
      // until the swap.
      front.visibility = 0
      back.visibility = 4
      val mIMainView = ResizeUtil.getIMainView();
      val view: View = mIMainView.getView();
      // Camera distance becomes density × 5 times the main view's distance; a density of 2 gives
      // 10×. This keeps the perspective of the rotating views mild.
      val scale : Float = view.getContext().getResources().getDisplayMetrics().density * 5;
      front.setCameraDistance(scale * view.getCameraDistance());
      back.setCameraDistance(scale * view.getCameraDistance());

      var property: Property<View, Float> = View.ROTATION_Y
      var reverse = false
      // A missing or unrecognised flipMode keeps the default left-to-right turn on ROTATION_Y.
      when (getStringData(d, "flipMode", "")) {
         "TtoB" -> property = View.ROTATION_X
         "RtoL" -> reverse = true
         "BtoT" -> {
            property = View.ROTATION_X
            reverse = true
         }
      }

      val frontAni = if (reverse) {
         ObjectAnimator.ofFloat(front, property, 0.0f, -180.0F)
      } else {
         ObjectAnimator.ofFloat(front, property, 0.0f, 180.0F)
      }

      frontAni.setDuration(duration)
      // Alpha stays at 1 throughout; this animator only times the visibility swap through
      // FlipVisibilityListener.
      val alphaAni = ObjectAnimator.ofFloat(front, View.ALPHA, 1.0f, 1.0f)
      alphaAni.duration = duration / 2
      alphaAni.addListener(FlipVisibilityListener(front, back))
      val backAni = if (reverse) {
         ObjectAnimator.ofFloat(back, property, -180.0F, -360.0F)
      } else {
         ObjectAnimator.ofFloat(back, property, -180.0F, 0.0f)
      }

      backAni.repeatMode = 2
      backAni.duration = duration
      // When the back rotation ends, FlipCompletionListener hides the front view and fires a
      // positive callback id.
      backAni.addListener(FlipCompletionListener(front, i, this))
      val type = AnimatorSet()
      type.playTogether(frontAni, backAni, alphaAni)
      // The interpolator and start delay set on the AnimatorSet apply to all three child
      // animators.
      type.interpolator = interpolator
      type.startDelay = offset
      type.start()
   }

   /**
    * Runs GenieAnimator for the view toward a target point on a new full-screen AnimSurface.
    * repeatMode 2 selects the fromX/fromY point and passes true as the boolean flag; any other
    * mode uses toX/toY and passes false.
    */
   fun genieEffect(genieName: String, param: Any, i: Int) {
      val d = param as HashMap<String, String>
      val genieView = this.getControlObject(genieName) as View
      val duration = this.getLongData(d, "duration", 400L)
      val mode = this.getIntData(d, "repeatMode", 1)
      val x: Float
      val y: Float
      if (mode == 2) {
         x = ResizeUtil.calcHResize(this.getFloatData(d, "fromX", 0.0f), formManager.getScreenType())
         y = ResizeUtil.calcVResize(this.getFloatData(d, "fromY", 0.0f), formManager.getScreenType())
      } else {
         x = ResizeUtil.calcHResize(this.getFloatData(d, "toX", 0.0f), formManager.getScreenType())
         y = ResizeUtil.calcVResize(this.getFloatData(d, "toY", 0.0f), formManager.getScreenType())
      }

      val direction = this.getStringData(d, "direction", "")
      val xy = IntArray(2)
      formManager.getFormLayout().getLocationOnScreen(xy)
      // The scaled point is offset by the form layout's position on screen, so the map's
      // coordinates are relative to the form. If calcHResize returns 150 and the form sits at
      // screen x 20, nx is 170.
      val nx = x + xy[0].toFloat()
      val ny = y + xy[1].toFloat()
      val animSurface = AnimSurface(formManager.getActivity())
      // -1 is MATCH_PARENT for both width and height.
      animSurface.layoutParams = RelativeLayout.LayoutParams(-1, -1)
      // When the surface animation ends, GenieEndListener fires a nonzero callback id.
      animSurface.setListener(GenieEndListener(i, this))
      GenieAnimator.startAnimation(formManager.getActivity(), animSurface, genieView, Point(nx.toInt(), ny.toInt()), duration, mode == 2, direction)
   }

   // A name of the form "$card.control" refers to a control inside a data card.
   fun getControlObject(ctlName: String): ConnectionControl? {
      // Names that don't start with '$' go straight to the form manager. For "$list.title", the
      // card "list" is looked up and its selected control "title" is returned. The method returns
      // null for an empty name, a '$' name with no dot, or a card that is not a CtlDataCard.
      var dotIndex = -1
      if (ctlName.length != 0) {
         var index = ctlName.length - 1
         if (ctlName[0] != '$') {
            return this.formManager.getControlObject(ctlName)
         }

         // The scan runs backward so the last dot wins: "$a.b.c" looks up card "a.b" and control
         // "c".
         do {
            val next = index - 1
            if (ctlName[index] == '.') {
               dotIndex = index
               break
            }

            index = next
         } while (next >= 0)

         if (dotIndex > 0) {
            val name = this.formManager.getControlObject(ctlName.substring(1, dotIndex))
            if (name != null && name is CtlDataCard) {
                val ctl = ctlName.substring(dotIndex + 1)
                return (name as CtlDataCard).getSelectedCtl(ctl)
            }
         }
      }

      return null
   }

   /**
    * A missing key gives the default, but a present non-numeric value throws
    * NumberFormatException.
    */
   fun getFloatData(data: HashMap<String, String>, key: String, f: Float): Float {
      val value = data[key]
      return value?.toFloat() ?: f
   }

   /**
    * Read-only access to the name-to-interpolator table.
    */
   val INTERPOLRATOR: Map<String, BaseInterpolator>
      get() = this.interpolators

   /**
    * Like getFloatData: missing keys give i, and unparsable text throws.
    */
   fun getIntData(data: HashMap<String, String>, key: String, i: Int): Int {
      val value = data[key]
      return value?.toInt() ?: i
   }

   /**
    * Only a present key whose value is one of the interpolators' names changes the result. A
    * missing key or an unknown name returns defValue.
    */
   fun getInterpolator(data: HashMap<String, String>, key: String, defValue: Interpolator): Interpolator {
      val value = data[key]
      if (value != null) {
         val interpolator: Interpolator = this.interpolators.get(value) ?: defValue
         return interpolator
      }
      return defValue
   }

   /**
    * Like getFloatData: missing keys give l, and unparsable text throws.
    */
   fun getLongData(data: HashMap<String, String>, key: String, l: Long): Long {
      val value = data[key]
      return value?.toLong() ?: l
   }

   fun getStringData(data: HashMap<String, String>, key: String, defValue: String): String {
      return data[key] ?: defValue
   }

   /**
    * These accessors return the live map, queue and form manager, so changes made through them
    * affect this controller directly.
    */
   val _aniDataList: HashMap<String, AnimationEntry>
      get() = this.animationSets

   val _buffer: ArrayList<Animation>
      get() = this.animations

   val _form: FormManager
      get() = this.formManager

   /**
    * Queues a fade that defaults from 1 (opaque) to 0 (transparent).
    */
   fun setAlpha(param: Any, i: Int) {
      val data = param as HashMap<String, String>
      val fromX = getFloatData(data, "fromAlpha", 1.0F)
      val toX = getFloatData(data, "toAlpha", 0.0F)
      addAnimation(AlphaAnimation(fromX, toX) as Animation, data, i)
   }

   /**
    * Queues a rotation that defaults from 1 to 0 degrees. The pivot is in absolute pixels after
    * ResizeUtil scales it for the screen type.
    */
   fun setRotate(param: Any, i: Int) {
      val data = param as HashMap<String, String>
      val fromDeg = getFloatData(data, "fromDegrees", 1.0F)
      val toDeg = getFloatData(data, "toDegrees", 0.0F)
      val px = ResizeUtil.calcHResize(getFloatData(data, "pivotX", 0.0F), formManager.getScreenType())
      val py = ResizeUtil.calcVResize(getFloatData(data, "pivotY", 0.0F), formManager.getScreenType())
      addAnimation(RotateAnimation(fromDeg, toDeg, px, py) as Animation, data, i)
   }

   /**
    * Queues a scale. Every factor defaults to 0, so a missing key collapses that axis. Only the
    * pivots are scaled by ResizeUtil, not the factors.
    */
   fun setScale(param: Any, i: Int) {
      val data = param as HashMap<String, String>
      val fromX = getFloatData(data, "fromX", 0.0F)
      val toX = getFloatData(data, "toX", 0.0F)
      val fromY = getFloatData(data, "fromY", 0.0F)
      val toY = getFloatData(data, "toY", 0.0F)
      val px = ResizeUtil.calcHResize(getFloatData(data, "pivotX", 0.0F), formManager.getScreenType())
      val py = ResizeUtil.calcVResize(getFloatData(data, "pivotY", 0.0F), formManager.getScreenType())
      addAnimation(ScaleAnimation(fromX, toX, fromY, toY, px, py) as Animation, data, i)
   }

   /**
    * Queues a translation whose deltas are scaled by ResizeUtil, horizontally for X and vertically
    * for Y.
    */
   fun setTranslate(param: Any, i: Int) {
      val data = param as HashMap<String, String>
      val fromX = ResizeUtil.calcHResize(getFloatData(data, "fromXDelta", 0.0F), formManager.getScreenType())
      val toX = ResizeUtil.calcHResize(getFloatData(data, "toXDelta", 0.0F), formManager.getScreenType())
      val fromY = ResizeUtil.calcVResize(getFloatData(data, "fromYDelta", 0.0F), formManager.getScreenType())
      val toY = ResizeUtil.calcVResize(getFloatData(data, "toYDelta", 0.0F), formManager.getScreenType())
      addAnimation(TranslateAnimation(fromX, toX, fromY, toY) as Animation, data, i)
   }

   /**
    * If the name doesn't resolve, nothing happens and the queue is kept for the next start.
    * AnimationSet(true) makes the children share the set's interpolator.
    */
   fun start(ctlName: String) {
      val ctl = this.getControlObject(ctlName)
      if (ctl != null) {
         val view = ctl as View
         val set = AnimationSet(true)
         // The entry is recorded before the queue is cleared, and it replaces any earlier entry
         // under the same name.
         animationSets[ctlName] = AnimationEntry(set, ctlName, view, animations)
         val iterator = animations.iterator()

         while (iterator.hasNext()) {
            val animation = iterator.next()
            set.addAnimation(animation)
         }

         animations.clear()
         // Clearing first stops whatever the view was running, so the new set takes over.
         view.clearAnimation()
         view.startAnimation(set)
      }
   }

   /**
    * Spins the view endlessly around its own centre (type 1 is RELATIVE_TO_SELF, at 0.5, 0.5).
    * Each turn lasts the given duration in ms, or 200 ms when it is 0. A name that doesn't resolve
    * does nothing.
    */
   fun startRotate360(ctlName: String, duration: Int) {
      val ctl = this.getControlObject(ctlName)
      val view = ctl as? View
      val rotate = RotateAnimation(0F, 360F, 1, 0.5f, 1, 0.5f)
      rotate.duration = (if (duration == 0) 200 else duration).toLong()
      rotate.interpolator = LinearInterpolator()
      rotate.repeatCount = Animation.INFINITE
      view?.startAnimation(rotate)
   }

   /**
    * Clears any animation on the view, not only the spin.
    */
   fun stopRotate360(ctlName: String) {
      val ctl = this.getControlObject(ctlName)
      val view = ctl as? View
      view?.clearAnimation()
   }

   /**
    * Registers the script-callable methods under descriptor 57 "Animation". Each entry pairs a
    * method name of this class with two code strings whose meaning ControlDescriptor defines.
    */
   companion object {
      @JvmStatic
      fun createScriptMap() {
         val ctl = ControlDescriptor(57, "Animation", AnimationController::class.java)
         ctl.addFunction("setScale", "V", "TP")
         ctl.addFunction("setAlpha", "V", "TP")
         ctl.addFunction("setRotate", "V", "TP")
         ctl.addFunction("setTranslate", "V", "TP")
         ctl.addFunction("start", "V", "S")
         ctl.addFunction("cancel", "V", "S")
         ctl.addFunction("flipView", "V", "SSTP")
         ctl.addFunction("genieEffect", "V", "STP")
         ctl.addFunction("startRotate360", "V", "SI")
         ctl.addFunction("stopRotate360", "V", "S")
      }
   }
}
