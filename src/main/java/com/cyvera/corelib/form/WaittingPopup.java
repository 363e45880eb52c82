/*
 * Shows a waiting overlay: a centred, looping Lottie "loading" animation inside a frame that is
 * added to a parent view group and consumes every touch on it. initPopup builds and attaches the
 * view, start brings it to the front and plays the animation, and dismiss stops it, detaches it
 * and tells the owning FormManager to clear its wait cursor. The overlay covers the handset area,
 * or the form's area centred within it when the form is smaller in both dimensions.
 */
package com.cyvera.corelib.form;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.AnimationIds;
import com.norsania.mi.ocr.ResizeUtil;

import java.io.InputStream;

public class WaittingPopup extends FrameLayout
{
    /**
     * Square animation size, 65 passed through ResizeUtil.calcResize with 1 as its second
     * argument, computed once per instance.
     */
    public final int IMG_SIZE_W = ResizeUtil.calcResize(65, 1);
    public final int IMG_SIZE_H = ResizeUtil.calcResize(65, 1);

    private FormManager formManager = null;
    private FrameLayout container = null;

    private View animView = null;
    private Animation rotateAnim = null;

    private ViewGroup parentGroup = null;
    /**
     * Attaches to the given group with no owning form, so initPopup skips the form-size centring
     * and dismiss has no wait cursor to clear.
     */
    public WaittingPopup(Context context, ViewGroup parentGrp)
    {
        super(context);

        initPopup(context, parentGrp, null);
    }

    /**
     * Uses the owner's layout as the parent. With a null context or owner nothing is built or
     * attached; dismiss then does nothing, and start only calls bringToFront.
     */
    public WaittingPopup(Context context, FormManager owner)
    {
        super(context);

        if (context != null && owner != null) {
            initPopup(context, owner.getLayout(), owner);
        }
    }

    /**
     * Each field is nulled after use, so a second call finds nothing to stop, remove or clear.
     * Animation errors are only logged, so the popup is still removed and the wait cursor still
     * cleared.
     */
    public void dismiss()
    {
        container = null;

        if( animView != null )
        {
            try
            {
                if (animView instanceof LottieAnimationView) {
                    ((LottieAnimationView) animView).cancelAnimation();
                }

                animView.clearAnimation();
            }
            catch(Exception e)
            {
                AppLogger.w("WaittingPopup", "=== Lottie Animation dismiss Exception\n" + e.getMessage());
            }
        }

        animView = null;
        rotateAnim = null;

        if (this.parentGroup != null) {
            this.parentGroup.removeView(this);
            this.parentGroup = null;
        }

        if (formManager != null) {
            formManager.clearWaitCursor();
            formManager = null;
        }
    }

    /**
     * Returns without attaching when the context or parent group is null. If no "loading"
     * animation stream is found, the Lottie view stays empty but is still added and sized.
     */
    public void initPopup(Context context, ViewGroup parentGrp, FormManager owner)
    {
        if(context == null || parentGrp == null)
            return;

        formManager = owner;
        parentGroup = parentGrp;

        container = new FrameLayout(context);

        rotateAnim = AnimationUtils.loadAnimation(context, AnimationIds.anim_progress_rotate);

        animView = new LottieAnimationView(context);

        InputStream is = FontUtil.getLottieAnimation(context,"loading");
        if( is != null )
        {
            ((LottieAnimationView)animView).setAnimation(is, null);
            ((LottieAnimationView)animView).setRepeatCount(LottieDrawable.INFINITE);
            ((LottieAnimationView)animView).setRepeatMode(LottieDrawable.RESTART);
        }

        container.addView(animView, new FrameLayout.LayoutParams(IMG_SIZE_W, IMG_SIZE_H, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        addView(container, new FrameLayout.LayoutParams(IMG_SIZE_W, IMG_SIZE_H, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));

        //화면 사이즈에 맞게 팝업 윈도우 위치 지정
        int nLayoutWidth = 0;
        int nLayoutHeight = 0;

        // The side-menu flag is set only when getOrientationEx returns 1 or 3 and ResizeUtil also
        // reports landscape. It changes which handset width and height ResizeUtil returns.
        boolean bSideMenu = false;
        int orientation = ResizeUtil.getOrientationEx();
        if( orientation == 1 || orientation == 3 )
        {
            if( ResizeUtil.isLandscape() == true )
                bSideMenu = true;
        }

        nLayoutHeight = ResizeUtil.GetHandsetHeight(bSideMenu);

        nLayoutWidth = ResizeUtil.GetHandsetWidth(bSideMenu);

        int nHandsetWidth = nLayoutWidth;
        int nHandsetHeight = nLayoutHeight;

        int nTopMargin = 0;
        int nLeftMargin = 0;

        if(formManager != null)
        {
            formManager.getLayoutMode();
            if(formManager.getLayout() != null)
            {
                int layout_height = formManager.getLayout().getFormHeight();
                int layout_width = formManager.getLayout().getFormWidth();
                // Example: handset 1080x1920 and form 720x1280 give a left margin of 180 and a top
                // margin of 320, and the popup takes the form's size. If either form dimension is
                // not smaller, the popup covers the handset area from the top-left.
                if (layout_height < nHandsetHeight && (layout_width < nHandsetWidth))
                {
                    nTopMargin = (nHandsetHeight - layout_height) / 2;
                    nHandsetHeight = layout_height;

                    nLeftMargin = (nHandsetWidth - layout_width) / 2;
                    nHandsetWidth = layout_width;
                }
            }
        }

        MarginLayoutParams params = new RelativeLayout.LayoutParams(nHandsetWidth, nHandsetHeight);

        params.setMargins(nLeftMargin, nTopMargin, 0, 0);
        parentGroup.addView(this, params);

        // Setting a listener, even an empty one, makes the overlay clickable, so taps on it are
        // consumed instead of reaching views beneath.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });
    }

    /**
     * Returns true for every event, so all touches go to this overlay's own onTouchEvent and never
     * reach the animation container.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        int action = event.getAction();

        switch( action )
        {
            case MotionEvent.ACTION_DOWN:

                return true;
        }

        return true;
    }

    /**
     * bringToFront keeps the overlay above views added to the parent after it. A Lottie view plays
     * its animation, any other view would run rotateAnim, and failures are only logged.
     */
    public void start()
    {
        bringToFront();

        if( animView != null )
        {
            try {
                if (animView instanceof LottieAnimationView) {
                    ((LottieAnimationView) animView).playAnimation();
                } else {
                    animView.startAnimation(rotateAnim);
                }
            }
            catch(Exception e)
            {
                AppLogger.w("WaittingPopup", "=== Lottie Animation start Exception\n" + e.getMessage());
            }
        }
    }
}
