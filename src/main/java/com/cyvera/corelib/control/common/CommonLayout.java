/*
 * Static helpers that build styled image, Lottie, text and plain views, set size, margins and
 * gravity across several parent layout types, and slide views vertically by translation. hide and
 * show move a view's translationY by a step, clamped to the range from 0 to its height. After each
 * step they schedule a delayed message on one shared, lazily created Handler, which animates the
 * view to fully hidden or fully shown once no further step arrives within ANI_DURATION ms.
 * showReplaceControlViewPopup moves a form control into a popup form, in place of a template
 * control, and records its parent and margins in static fields. removeReplaceControlViewPopup uses
 * those fields to put the control back, so only one moved control is tracked at a time.
 */
package com.cyvera.corelib.control.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lanvatix.engine.form.FixedLayout;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ConnectionControl;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopupEx;

import java.io.InputStream;

public class CommonLayout {

    private static final String LOG_TAG = "CommonLayout";

    /**
     * The control currently moved into the popup; set by showReplaceControlViewPopup and cleared
     * by removeReplaceControlViewPopup.
     */
    private static ConnectionControl ctlBase = null;
    /**
     * The moved control's original parent, where removeReplaceControlViewPopup re-adds it.
     */
    private static ViewGroup ctlBaseParent = null;
    /**
     * A separate copy of the moved control's width, height and margins taken before the move, so
     * the popup placement cannot change the values used for restoring.
     */
    private static MarginLayoutParams baseParams = null;
    private static FormPopupEx formPopupEx = null;

    /**
     * The field is cleared even when no popup is open, so later calls see no popup.
     */
    public static void closeReplaceControlViewPopup() {
        if(formPopupEx != null)
            formPopupEx.dismiss();
        formPopupEx = null;
    }

    /**
     * Created on the first hide or show call, on the caller's Looper or on the main Looper when
     * the calling thread has none.
     */
    private static Handler mHandler = null;

    /**
     * Moves the view down by |value| pixels, capped at its height; e.g. translationY 30, height
     * 100 and value -50 give 80, and a further step of 50 gives 130, capped to 100.
     */
    public static void hide(View control, int value) {
        initHandler();

        if(mHandler == null)
            return;

        float position = control.getTranslationY() + (float)Math.abs(value);
        if(position >= control.getHeight())
            position = control.getHeight();
        control.setTranslationY(position);

        // Replaces any pending snap message, for any view, so the view animates to its height
        // (arg1) only after 200 ms pass without another hide or show call.
        mHandler.removeMessages(DEF.MESSAGE_INIT_TRANS_POS);
        mHandler.sendMessageDelayed(
            mHandler.obtainMessage(DEF.MESSAGE_INIT_TRANS_POS, control.getHeight(), -1, control),
            DEF.ANI_DURATION);
    }

    /**
     * Runs on the view's message queue, after work already posted there, and jumps straight to
     * fully hidden; a snap already scheduled on mHandler is not removed and can still move the
     * view later.
     */
    public static void hideForce(final View v) {
        if(v == null)
            return;

        v.post(new Runnable() {
            @Override
            public void run() {
                if(v == null)
                    return;

                // Both the property animator and any legacy animation are stopped so that neither
                // can override the translation set next.
                v.animate().cancel();
                v.clearAnimation();
                v.setTranslationY(v.getHeight());
            }
        });
    }

    /**
     * Does nothing after the first successful call, so every later hide and show shares one
     * Handler and one message queue.
     */
    private static void initHandler() {
        if(mHandler != null)
            return;

        Looper looper = Looper.myLooper();
        if(looper == null)
            looper = Looper.getMainLooper();

        mHandler = new Handler(looper) {
            // arg1 carries the target translation (the view height for hide, 0 for show) and obj
            // the view; exceptions are printed rather than thrown.
            public void handleMessage(Message msg) {
                if(msg.obj == null)
                    return;

                try {
                    if (msg.what == DEF.MESSAGE_INIT_TRANS_POS) {
                        if (msg.obj instanceof View)
                            runOnAnimateTranslationView((View) msg.obj, msg.arg1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * A null or empty name leaves the view without a drawable; otherwise the image comes from
     * FontUtil by name and is fit-centered.
     */
    public static ImageView makeImageView(Context context, String imageName) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        if (TextUtils.isEmpty(imageName) == false)
            imageView.setImageDrawable(FontUtil.getSingleImage(imageName));
        return imageView;
    }

    public static ImageView makeImageView(Context context, Drawable drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        if (drawable != null)
            imageView.setImageDrawable(drawable);
        return imageView;
    }

    /**
     * Returned as an ImageView because LottieAnimationView is an ImageView subclass; a null or
     * empty name gives a view with no animation loaded.
     */
    public static ImageView makeLottieView(Context context, String imageName) {
        LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
        if (TextUtils.isEmpty(imageName) == false) {
            setLottieAttrs(lottieAnimationView, imageName);
        }
        return lottieAnimationView;
    }

    /**
     * Does nothing for views that are not LottieAnimationView or when FontUtil finds no stream for
     * the name. The animation loops forever, restarting from the start each time. It is cached
     * with the name as key and drawn on a hardware layer. Playback starts only once the
     * composition has loaded successfully; load failures and exceptions are logged, not thrown.
     */
    public static void setLottieAttrs(View v, String imgnm) {
        if(v instanceof LottieAnimationView) {
            try {
                InputStream inputStream = FontUtil.getLottieAnimation(v.getContext(), imgnm);
                if (inputStream == null) {
                    return;
                }

                LottieAnimationView lottieAnimationView = (LottieAnimationView) v;
                lottieAnimationView.setAnimation(inputStream, imgnm);
                lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
                lottieAnimationView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                lottieAnimationView.setCacheComposition(true);
                lottieAnimationView.addLottieOnCompositionLoadedListener(composition -> {
                    if (composition != null) {
                        lottieAnimationView.playAnimation();
                    } else {
                        AppLogger.warn(LOG_TAG, "=== Lottie Composition Load Failed for: " + imgnm);
                    }
                });
            } catch (Exception e) {
                // Catch the unexpected exception here
                AppLogger.error(LOG_TAG, "=== Unexpected Exception during Lottie setup for: " + imgnm + "\n" + e);
            }
        }
    }

    /**
     * Uses the regular font family, the default colour (index -1 falls back to palette index 4)
     * and left, vertically centred text.
     */
    public static AppCompatTextView makeTextView(Context context, boolean Weight, int Ref) {
        return makeTextView(context, Weight, false, Ref, -1, Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * Weight picks the bold face and bBold picks the numeric family; e.g. Weight=true and
     * bBold=false give FontUtil.getFontBold(). fontColor is a palette index, and any index outside
     * 0 to getColorMaxSize()-1 uses index 4. Ref selects a size that is applied in pixels, and
     * padding is zeroed.
     */
    public static AppCompatTextView makeTextView(Context context, boolean Weight, boolean bBold, int Ref, int fontColor, int align) {
        AppCompatTextView v = new AppCompatTextView(context);
        v.setTextColor(fontColor < 0 || fontColor >= FontUtil.getColorMaxSize() ? FontUtil.getColor(4) : FontUtil.getColor(fontColor));
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(Ref));
        if (bBold) {
            v.setTypeface(Weight ? FontUtil.getNumericFontBold() : FontUtil.getNumericFont());
        }else {
            v.setTypeface(Weight ? FontUtil.getFontBold() : FontUtil.getFont());
        }
        v.setGravity(align);
        v.setPadding(0, 0, 0, 0);
        return v;
    }

    /**
     * Regular weight, size reference 0, default colour and left alignment.
     */
    public static AppCompatTextView makeTextView(Context context) {
        return makeTextView(context, false, 0);
    }

    /**
     * fontColor is a FontUtil palette index here, not a colour value.
     */
    public static AppCompatTextView makeTextView(Context context, boolean Weight, int Ref, int fontColor) {
        return makeTextView(context, Weight, false, Ref, fontColor, Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * A null drawable leaves the view without a background.
     */
    public static View makeView(Context context, Drawable drawable) {
        View v = new View(context);
        if (drawable != null)
            v.setBackground(drawable);
        return v;
    }

    /**
     * A null or empty name leaves the view without a background.
     */
    public static View makeView(Context context, String imageName) {
        View v = new View(context);
        if (TextUtils.isEmpty(imageName) == false)
            v.setBackground(FontUtil.getSingleImage(imageName));
        return v;
    }

    /**
     * resColorId is passed to setBackgroundColor as an ARGB colour value; it is not resolved as a
     * resource.
     */
    public static View makeView(Context context, int resColorId) {
        View v = new View(context);
        v.setBackgroundColor(resColorId);
        return v;
    }

    /**
     * Moves the view up by |value| pixels, stopping at 0; e.g. translationY 80 and value 50 give
     * 30, and the next step gives 0 instead of -20. After 200 ms without another call, the
     * scheduled message animates it to 0.
     */
    public static void show(View control, int value) {
        initHandler();

        if(mHandler == null)
            return;

        float position = control.getTranslationY() - (float)Math.abs(value);
        if(position <= 0)
            position = 0;
        control.setTranslationY(position);

        mHandler.removeMessages(DEF.MESSAGE_INIT_TRANS_POS);
        mHandler.sendMessageDelayed(
            mHandler.obtainMessage(DEF.MESSAGE_INIT_TRANS_POS, 0, -1, control),
            DEF.ANI_DURATION);
    }

    /**
     * Runs on the view's message queue and jumps straight to fully shown; pending snap messages on
     * mHandler are left in place.
     */
    public static void showForce(final View v) {
        if(v == null)
            return;

        v.post(new Runnable() {
            @Override
            public void run() {
                if(v == null)
                    return;

                v.animate().cancel();
                v.clearAnimation();
                v.setTranslationY(0);
            }
        });
    }

    /**
     * Opens popup form formId and finds template control templateId inside it. It then finds
     * control controlId in the caller's form, detaches it and adds it to the template's parent
     * over the template, horizontally centred. Each check that fails before the move dismisses the
     * popup and returns with the control untouched. Once the control is moved, the popup's dismiss
     * listener calls removeReplaceControlViewPopup to move it back.
     */
    public static void showReplaceControlViewPopup(FormManager formManager, String controlId, String formId, String templateId) {
        // A previous move is still recorded, so its popup is closed before the static fields are
        // reused.
        if(ctlBase != null && ctlBaseParent != null && baseParams != null)
            closeReplaceControlViewPopup();

        if(TextUtils.isEmpty(controlId) || formManager == null)
            return;

        try {
            formPopupEx = FormPopupEx.openPopup(formManager.getActivity(), formId, "", FormPopupEx.POPUP_NORMAL);
            if(formPopupEx.getFormManager() == null) {
                if(formPopupEx != null)
                    formPopupEx.dismiss();
                return;
            }

            // The template is looked up in the popup's own form, while the control to move comes
            // from the caller's form further down.
            Object tempControl = formPopupEx.getFormManager().getControlObject(templateId);
            if(!(tempControl instanceof View)) {
                formPopupEx.dismiss();
                return;
            }

            View tempView = (View)tempControl;
            if(tempView.getParent() == null || !(tempView.getParent() instanceof ViewGroup)) {
                formPopupEx.dismiss();
                return;
            }

            LayoutParams tempParams = tempView.getLayoutParams();
            if(!(tempParams instanceof MarginLayoutParams)) {
                AppLogger.warn(LOG_TAG, "=== showReplaceControlViewPopup: Target control's LayoutParams is not MarginLayoutParams. Cannot proceed.");
                formPopupEx.dismiss();
                return;
            }
            MarginLayoutParams tempMarginParams = (MarginLayoutParams) tempParams;
            ViewGroup contentParent = (ViewGroup)tempView.getParent();

            ctlBase = formManager.getControlObject(controlId);
            if(ctlBase instanceof View) {
                View baseView = (View)ctlBase;

                // Parent 변경에 따른 Layout Params 백업
                LayoutParams baseLayoutParams = baseView.getLayoutParams();
                if (!(baseLayoutParams instanceof MarginLayoutParams)) {
                    AppLogger.warn(LOG_TAG, "=== showReplaceControlViewPopup: Control to move's LayoutParams is not MarginLayoutParams. Cannot proceed.");
                    formPopupEx.dismiss();
                    return;
                }
                MarginLayoutParams baseMarginParams = (MarginLayoutParams) baseLayoutParams;
                // Copied into a new object so that placing the view in the popup, which replaces
                // its params, leaves the saved values intact.
                baseParams = new MarginLayoutParams(baseMarginParams.width, baseMarginParams.height);
                baseParams.setMargins(baseMarginParams.leftMargin, baseMarginParams.topMargin, baseMarginParams.rightMargin, baseMarginParams.bottomMargin);

                // 원래 Parent에서 제거
                if(baseView.getParent() == null || !(baseView.getParent() instanceof ViewGroup)) {
                    formPopupEx.dismiss();
                    return;
                }

                // Recorded before removal so removeReplaceControlViewPopup knows where to return
                // the control.
                ctlBaseParent = (ViewGroup)baseView.getParent();
                try {
                    ctlBaseParent.removeView(baseView);
                } catch (Exception e) {
                    AppLogger.warn(LOG_TAG, "=== showReplaceControlViewPopup: Failed to remove control from its original parent. [" + e + "]");
                }

                // 타겟 Parent에 추가
                try {
                    // Half the width difference centres the control in the template's slot; e.g.
                    // template width 400 and control width 300 give an offset of 50 added to both
                    // side margins.
                    int marginOffset;
                    if (tempMarginParams.width == baseParams.width)
                        marginOffset = 0;
                    else
                        marginOffset = (tempMarginParams.width - baseParams.width) / 2;

                    MarginLayoutParams tempLayoutParams = new MarginLayoutParams(baseParams.width, baseParams.height);
                    // The top margin is the template's top margin shifted down by
                    // ResizeUtil.calcVResize(1).
                    tempLayoutParams.setMargins(tempMarginParams.leftMargin + marginOffset, tempMarginParams.topMargin + ResizeUtil.calcVResize(1), tempMarginParams.rightMargin + marginOffset, tempMarginParams.bottomMargin);

                    contentParent.addView(baseView, tempLayoutParams);

                    // Reapplies the same size and margins with CENTER_HORIZONTAL; the gravity
                    // takes effect only if the target parent produced LinearLayout, FrameLayout or
                    // ViewPager params.
                    setLayoutParams(
                            baseView,
                            baseParams.width,
                            baseParams.height,
                            tempMarginParams.leftMargin + marginOffset,
                            tempMarginParams.topMargin + ResizeUtil.calcVResize(1),
                            tempMarginParams.rightMargin + marginOffset,
                            tempMarginParams.bottomMargin,
                            Gravity.CENTER_HORIZONTAL);

                    // Draws the moved control above the template and its other siblings.
                    baseView.bringToFront();
                }catch (Exception e) {
                    AppLogger.warn(LOG_TAG, "=== showReplaceControlViewPopup: error adding control to target ViewGroup. [" + e + "]");
                    // The dismiss listener is not set yet, so the control is put back here before
                    // the popup is closed.
                    removeReplaceControlViewPopup();
                    closeReplaceControlViewPopup();
                    return;
                }

                // onDismiss
                formPopupEx.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        removeReplaceControlViewPopup();
                    }
                });
            }
        } catch (Exception e) {
            // Failures not handled above only dismiss the popup.
            AppLogger.warn(LOG_TAG, "=== showReplaceControlViewPopup Exception [" + e + "]");
            if(formPopupEx != null)
                formPopupEx.dismiss();
        }
    }

    /**
     * Detaches the moved control from the popup container and appends it to its original parent as
     * the last child, not at its former index. The saved size and margins are then applied to it.
     * The fields are cleared in every case, including after an exception, so a second call does
     * nothing.
     */
    public static void removeReplaceControlViewPopup() {
        try {
            if(ctlBase instanceof View && ctlBaseParent != null && baseParams != null) {
                View baseControl = (View) ctlBase;
                if (baseControl.getParent() != null && baseControl.getParent() instanceof ViewGroup)
                    ((ViewGroup) baseControl.getParent()).removeView(baseControl);
                // addView without params gives the control default params from the parent, which
                // the next call overwrites with the saved values.
                ctlBaseParent.addView(baseControl);

                setLayoutParams(
                        baseControl,
                        baseParams.width,
                        baseParams.height,
                        baseParams.leftMargin,
                        baseParams.topMargin,
                        baseParams.rightMargin,
                        baseParams.bottomMargin);
                baseControl.requestLayout();
            }
        } catch (Exception e) {
            AppLogger.warn(LOG_TAG, "=== removeReplaceControlViewPopup Exception [" + e + "]");
        }

        ctlBaseParent = null;
        ctlBase = null;
        baseParams = null;
    }

    /**
     * Keeps the view's current margins and changes only the size. ViewPager params have no margins
     * and a failed cast falls back to zero margins. A null view is forwarded and ignored there.
     */
    public static void setLayoutParams(View v, int width, int height) {
        if(v == null || v.getLayoutParams() == null) {
            setLayoutParams(v, width, height, 0, 0, 0, 0);
            return;
        }

        try {
            if(v.getLayoutParams() instanceof ViewPager.LayoutParams) {
                setLayoutParams(v, width, height, 0, 0, 0, 0);
                return;
            }
            MarginLayoutParams param = (MarginLayoutParams)v.getLayoutParams();
            setLayoutParams(v, width, height, param.leftMargin, param.topMargin, param.rightMargin, param.bottomMargin);
        } catch (Exception e) {
            e.printStackTrace();

            setLayoutParams(v, width, height, 0, 0, 0, 0);
        }
    }

    /**
     * Same as the two-size version, but also passes gravity on to the full overload.
     */
    public static void setLayoutParams(View v, int width, int height, int gravity) {
        if(v == null || v.getLayoutParams() == null) {
            setLayoutParams(v, width, height, 0, 0, 0, 0, gravity);
            return;
        }

        try {
            if(v.getLayoutParams() instanceof ViewPager.LayoutParams) {
                setLayoutParams(v, width, height, 0, 0, 0, 0, gravity);
                return;
            }
            MarginLayoutParams param = (MarginLayoutParams)v.getLayoutParams();
            setLayoutParams(v, width, height, param.leftMargin, param.topMargin, param.rightMargin, param.bottomMargin, gravity);
        } catch (Exception e) {
            e.printStackTrace();

            setLayoutParams(v, width, height, 0, 0, 0, 0, gravity);
        }
    }

    /**
     * Gravity 0 means the existing gravity is left unchanged.
     */
    public static void setLayoutParams(View v, int width, int height, int left, int top, int right, int bottom) {
        setLayoutParams(v, width, height, left, top, right, bottom, 0);
    }

    /**
     * A view without params gets new MarginLayoutParams. ViewPager params take only width, height
     * and gravity, since they carry no margins. LinearLayout and FrameLayout params also take a
     * non-zero gravity. Every other type gets size and margins; a type that is not
     * MarginLayoutParams fails the cast, and the exception is printed with the params left
     * unchanged.
     */
    public static void setLayoutParams(View v, int width, int height, int left, int top, int right, int bottom, int gravity) {
        if(v == null)
            return;

        try {
            // Setting new params through setLayoutParams already triggers layout, so the method
            // can return here.
            if(v.getLayoutParams() == null) {
                MarginLayoutParams params = new MarginLayoutParams(width, height);
                params.setMargins(left, top, right, bottom);
                v.setLayoutParams(params);
                return;
            }

            MarginLayoutParams param = null;

            if (v.getLayoutParams() instanceof ViewPager.LayoutParams) {
                ViewPager.LayoutParams params = (ViewPager.LayoutParams) v.getLayoutParams();

                params.width = width;
                params.height = height;

                if (gravity != 0)
                    params.gravity = gravity;
            } else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();

                if (gravity != 0)
                    ((LinearLayout.LayoutParams) v.getLayoutParams()).gravity = gravity;

                param = params;
            } else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();

                if (gravity != 0)
                    ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity = gravity;

                param = params;
            } else if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                param = (RelativeLayout.LayoutParams) v.getLayoutParams();
            } else if (v.getLayoutParams() instanceof FixedLayout.FixedLayoutParams) {
                param = (FixedLayout.FixedLayoutParams) v.getLayoutParams();
            } else if (v.getLayoutParams() instanceof AbsListView.LayoutParams) {
                param = (MarginLayoutParams) v.getLayoutParams();
            } else if (v.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                param = (RecyclerView.LayoutParams) v.getLayoutParams();
            } else {
                param = (MarginLayoutParams) v.getLayoutParams();
            }

            if (param != null) {
                param.width = width;
                param.height = height;

                param.setMargins(left, top, right, bottom);
            }

            // The params were changed in place rather than set again, so a layout pass has to be
            // requested explicitly.
            v.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates translationY to y over half of ANI_DURATION (100 ms). Pending snap messages are
     * removed first so a queued one cannot restart the slide. On end the exact value is set and
     * any legacy animation is cleared; a cancelled animation leaves the view where it stopped.
     */
    protected static void runOnAnimateTranslationView(View target, int y) {
        if(target == null)
            return;

        try {
            final View v = target;
            final int position = y;

            if (mHandler != null)
                mHandler.removeMessages(DEF.MESSAGE_INIT_TRANS_POS);

            ViewCompat.animate(v)
                .translationY(position)
                .setDuration(DEF.ANI_DURATION / 2)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        v.setTranslationY(position);
                        v.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values strictly between 1 and 255 are read on a 0 to 255 scale, e.g. 128 becomes about
     * 0.502. Values of 1 or less, or 255 and above, are stored unchanged.
     */
    public static void setDimAmountByDialog(Window window, float value) {
        if(window != null)
            window.getAttributes().dimAmount = value > 1 && value < 255 ? value / 255f : value;
    }

    /**
     * Unlike makeTextView, fontColor is a colour value, with 0 replaced by palette index 4. Here
     * bBold picks the bold face and bNumber picks the numeric family. Padding is left as it is,
     * and views that are not TextViews are ignored.
     */
    public static void setTextStyle(View v, boolean bBold, boolean bNumber, int Ref, int fontColor, int align) {
        if(v == null || !(v instanceof TextView))
            return;

        TextView view = (TextView)v;
        view.setTextColor(fontColor == 0 ? FontUtil.getColor(4) : fontColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(Ref));
        if(bNumber == true)
            view.setTypeface(bBold ? FontUtil.getNumericFontBold() : FontUtil.getNumericFont());
        else
            view.setTypeface(bBold ? FontUtil.getFontBold() : FontUtil.getFont());
        view.setGravity(align);
    }

    /**
     * Returns true only when the view had a ViewGroup parent and was removed from it.
     */
    public static boolean removeViewByParent(View v) {
        if (v != null && v.getParent() != null && (v.getParent() instanceof ViewGroup)) {
            ((ViewGroup) v.getParent()).removeView(v);
            return true;
        }

        return false;
    }

    /**
     * ANI_DURATION is both the idle delay before a snap and twice the snap animation's length;
     * MESSAGE_INIT_TRANS_POS is the message code for that snap.
     */
    private interface DEF {
        int MESSAGE_INIT_TRANS_POS = 0x1BA3E;
        int ANI_DURATION = 200;
    }

}
