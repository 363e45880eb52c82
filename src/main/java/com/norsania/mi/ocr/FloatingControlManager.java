/*
 * Keeps a set of named form controls near the bottom of the form layout and shifts them up or down
 * depending on whether the bottom menu is shown. setFloatingControls registers controls and calls
 * postMoveContrrols. On its first run, that method records each control's distance from the bottom
 * and moves the controls into the form layout, then calls moveControls after a short delay.
 * moveControls stores the new offset, and applyOffset places each control at layout height minus
 * its bottomMargin plus that offset. resetLayout rescales the stored distances after a resize.
 */
package com.norsania.mi.ocr;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cyvera.corelib.control.LAYOUT;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;

public class FloatingControlManager {
   /**
    * Pairs a registered control with the parent it had at registration and its bottom distance,
    * both in current pixels and in device-independent form.
    */
   class FloatingControl {
      public ViewGroup orgParent;
      public ConnectionControl control;
      public int bottomMargin;
      public int bottomDevMargin;

      public FloatingControl(ConnectionControl control)
      {
         this.control = control;
      }
   }



   FormManager formManager;
   ArrayList<FloatingControl> floatingControls;
   int bottomOffset = Integer.MAX_VALUE;  // 컨트롤 이동 offset
   int savedOffset = Integer.MAX_VALUE;
   boolean bottomMarginsComputed = false; // 이동되는 컨트롤 초기값 컴퓨팅

   public static final int ANI_DUERATION = 100;


   public FloatingControlManager(FormManager formManager)
   {
      this.formManager = formManager;
   }


   private void applyOffset(final boolean animation)
   {
      View layout = formManager.getLayout();
      if(layout == null)
         return;

      ViewGroup.MarginLayoutParams lpLay = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
      if(lpLay == null)
         return;

      for(FloatingControl ctl : floatingControls) {
         // Example: layout height 1000, bottomMargin 99 and bottomOffset 0 give top 901; a
         // negative offset raises the control by that amount.
         int top = lpLay.height - ctl.bottomMargin + bottomOffset;
         View v = (View) ctl.control;

         // Only visible views are animated; hidden views, and every view when animation is off,
         // jump straight to the new top.
         if (animation) {
            if (v.getVisibility() == View.VISIBLE) {
               startAnimnation2(v, top);
            }
            else {
               LAYOUT.setLayoutTop(v, top);
            }
         }
         else {
            LAYOUT.setLayoutTop(v, top);
         }
      }
   }


   public void calcBottomMargin()
   {
      // 등록된 컨트롤들의 bottomMargin 과 dev독립값 bottomDevMargin 을 잡아둔다.
      for(FloatingControl ctl : floatingControls) {
         ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((View)ctl.control).getLayoutParams();
         ViewGroup.MarginLayoutParams plp = (ViewGroup.MarginLayoutParams) ctl.orgParent.getLayoutParams();

         if(plp != null) {
            // Distance from the parent's bottom edge, at least the control's own height: height
            // 80, parent height 300 and topMargin 200 give max(80, 100) - 1 = 99.
            ctl.bottomMargin = Math.max(lp.height, plp.height - lp.topMargin) - 1;
            ctl.bottomDevMargin = (int) formManager.calcUnResizeV(ctl.bottomMargin);
         }
      }
   }

   public void changeParent()
   {
      // top parent의 자식으로 이동한다.
      ViewGroup parent = formManager.getLayout();
      for(FloatingControl ctl : floatingControls) {
         View v = (View) ctl.control;
         ViewGroup vpar = (ViewGroup) v.getParent();
         // The view is detached first because a view can have only one parent, and addView throws
         // for a child that still has one.
         vpar.removeView(v);
         parent.addView(v);
      }
   }

   public boolean isFloatingCtl(ConnectionControl t)
   {
      if(floatingControls == null)
         return false;

      for(FloatingControl ctl : floatingControls) {
         if(ctl.control == t)
            return true;
      }

      return false;
   }


   public void moveControls(boolean moveToTop,  boolean anim)
   {
      // Moving to the top uses minus the quick menu height plus calcVResize(1.0F); otherwise the
      // offset is zero.
      int offset = moveToTop ? -GraphConstants.QUICKMENU_HEIGHT + formManager.calcVResize(1.0F): 0;
      // An unchanged offset returns early, so the controls are not repositioned or animated again.
      if(bottomOffset == offset)
      {
         return;
      }
      bottomOffset = offset;

      applyOffset(anim);
   }

   public void postMoveContrrols()
   {
      if(formManager.getScreenType() != 0)
         return;

      // Margins are measured before changeParent, while each control still sits in its original
      // parent. The flag limits both steps to a single run.
      if(bottomMarginsComputed == false) {
         // 초기 사용 되는 bottom margin 을 잡아둔다. dev독립값
         calcBottomMargin();

         changeParent();
         bottomMarginsComputed = true;
      }
      // Resetting to the sentinel makes the delayed moveControls call see a changed offset and
      // apply it, even when the target offset matches the last one.
      bottomOffset = Integer.MAX_VALUE;

      // 잠시 후 하단 메뉴 표시 여부에 따라 컨트롤을 이동한다.
      formManager.getLayout().postDelayed(new Runnable() {

         @Override
         public void run() {

            boolean moveToTop = false;
            // Controls rise only when the top form is not a popup and the main view reports its
            // bottom menu as visible.
            if(formManager.getTopFormManager().isPopupForm() ==false
                    && ResizeUtil.getIMainView() != null
                    && ResizeUtil.getIMainView().isBottomMenuVisible())
            {
                moveToTop = true;
            }

            moveControls(moveToTop, false);

         }

      },10);
   }


   // dev독립값으로 컨트롤의 bottomMargin 을 다시 계산하여 배치한다.
   public void resetLayout()
   {
      if(formManager == null
              || formManager.getLayout() == null){
         return;
      }

      formManager.getLayout().post(new Runnable() {

         @Override
         public void run() {
            // 컨트롤의 bottomMargin 을 재설정
            for(FloatingControl ctl : floatingControls) {
               // Converts the stored device-independent distance back to pixels for the current
               // size; the positions are then reapplied without animation.
               ctl.bottomMargin = formManager.calcVResize(ctl.bottomDevMargin);
            }

            applyOffset(false);
         }
      });

   }


   // 콤마로 구분된 컨트롤 이름으로 컨트롤 객체를 찾아 이동 대상으로 등록한다.
   public void setFloatingControls(String controlNames)
   {
      if(floatingControls == null)
         floatingControls = new ArrayList<FloatingControl>();

      // Names are split on commas and trimmed, so "a, b" registers a and b; names with no matching
      // control are skipped.
      String[] ctls = controlNames.split(",");
      for(String ctlName : ctls) {
         ctlName = ctlName.trim();

         ConnectionControl ctl = formManager.getControlObject(ctlName);
         if(ctl == null) {
            continue;
         }

         // An already registered control ends the whole call: later names are not processed and
         // postMoveContrrols is not run.
         if(isFloatingCtl(ctl) == true)
            return;

         FloatingControl fct = new FloatingControl(ctl);
         fct.orgParent = (ViewGroup) ((View)ctl).getParent();
         floatingControls.add(fct);

      }

      postMoveContrrols();
   }


   public void startAnimnation(View view, int top)
   {
      view.animate()
              .y(top)
              .setDuration(ANI_DUERATION)
              .setListener(new Animator.AnimatorListener() {
                 @Override
                 public void onAnimationStart(Animator animator) {
                 }

                 @Override
                 public void onAnimationEnd(Animator animator) {
                 }

                 @Override
                 public void onAnimationCancel(Animator animator) {
                 }

                 @Override
                 public void onAnimationRepeat(Animator animator) {
                 }
              })
              .start();

   }

   public void startAnimnation2(final View view, final int top)
   {
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      // Slides the view by the difference between the target top and its current topMargin:
      // topMargin 500 and top 400 give a 100-pixel move up.
      TranslateAnimation animation = new TranslateAnimation(0, 0, 0, top-lp.topMargin);
      animation.setDuration(ANI_DUERATION);
      animation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation animation) {
         }

         @Override
         public void onAnimationEnd(Animation animation) {
            // The animation moves only the drawing, so the end callback commits the new topMargin
            // to make the layout position match.
            view.clearAnimation();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            lp.topMargin = top;
            view.setLayoutParams(lp);
         }

         @Override
         public void onAnimationRepeat(Animation animation) {
         }
      });
      animation.setFillAfter(false);

      view.startAnimation(animation);
   }

   public void startAnimnation3(View view, int top)
   {
      view.animate().y(top).setDuration(ANI_DUERATION).withLayer();
   }


}
