/*
 * Places one icon beside a TextView's text as a compound drawable and remembers its size for width
 * calculations. setIconInfo is the entry point: it stores the form manager, parses the position
 * and padding, and passes the icon name to setIconImage, which loads the image, adds a dimmed
 * disabled state and puts it in the slot given by mPos. Later, applyLayout measures the text and
 * the view's content area and shifts the bounds of each compound drawable so icon and text sit
 * together under the given gravity. setImageSize records the final bounds, and
 * totalWidthWithTitleWidth adds them to a title width.
 */
package com.cyvera.corelib.control.common;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StateDrawable;
import com.cyvera.corelib.form.FormManager;

public class IconAdapter {
    /**
     * Gap between icon and text before resizing; it is converted through the form manager each
     * time it is applied.
     */
    public int mPadding = 0;
    public int mPaddingCalc = 0;
    /**
     * Compound drawable slot in setCompoundDrawables order: 0 is left, 1 top, 2 right and 3
     * bottom; any other value places no icon.
     */
    public int mPos;
    public String mIconName;
    /**
     * Width and height of the icon's bounds as last recorded by setImageSize; both stay 0 until an
     * icon is set.
     */
    public int mImgWidth = 0;
    public int mImgHeight = 0;
    /**
     * Must be set, normally through setIconInfo, before applyLayout, setIconImage or
     * totalWidthWithTitleWidth runs, since each of them calls into it.
     */
    public FormManager mFormMngr;

    /**
     * Gravity must be exactly Gravity.LEFT, CENTER_HORIZONTAL or RIGHT; any other value, including
     * combined flags, leaves the horizontal offset at 0.
     */
    public void applyLayout(TextView v, int gravity) {

        CharSequence text = v.getText();
        // With no text there is no gap, so padding does not push a lone icon off its place.
        if (v.getText().length() == 0)
            v.setCompoundDrawablePadding(0);
        else
            v.setCompoundDrawablePadding(mFormMngr.calcHResize(mPadding));

        Rect txtRect = new Rect();

        if (TextUtils.isEmpty(text) == false) {
            TextPaint textPaint = v.getPaint();
            // Lays out the text at the view's current full width to find the widest wrapped line
            // and the total height; before the view is measured, that width is 0.
            StaticLayout layout =
                    new StaticLayout(text, textPaint, v.getWidth(),
                            Layout.Alignment.ALIGN_NORMAL, v.getLineSpacingMultiplier(), v.getLineSpacingExtra(), v.getIncludeFontPadding());

            int textWidth = 0;

            for (int nTextLine = 0; nTextLine < layout.getLineCount(); nTextLine++) {
                textWidth = (int)Math.max(textWidth, layout.getLineWidth(nTextLine));
            }

            txtRect.set(0, 0, textWidth, layout.getHeight());
        } else {
            txtRect.setEmpty();
        }

        int controlWidth = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        int controlHeight = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();

        Drawable[] compoundDrawable = v.getCompoundDrawables();
        Rect iconRect = new Rect();

        if(compoundDrawable[0] != null) {
            // Rescales the icon's bounds first, so the offsets below use its current size.
            DisplayInfo.setIconDrawableBound(compoundDrawable[0], mFormMngr.getControlManager().layoutManager.getMinRate());         
            compoundDrawable[0].copyBounds(iconRect);

            int rx = 0;
            switch (gravity) {
                case Gravity.LEFT:
                    rx = 0;
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    // Centers the icon-plus-text group: with controlWidth 300, text 100, icon 40
                    // and padding 10, rx is (300 - 150) / 2 = 75.
                    rx = (controlWidth -
                            (txtRect.width() + iconRect.width() + v.getCompoundDrawablePadding())) / 2;
                    break;
                case Gravity.RIGHT:
                    rx = controlWidth -
                            (txtRect.width() + iconRect.width() + v.getCompoundDrawablePadding());
                    break;
            }

            // Moves the left edge to 0 and then to rx, keeping the icon's width and top.
            iconRect.offset(-iconRect.left, 0);
            iconRect.offset(rx, 0);
            compoundDrawable[0].setBounds(iconRect);
            v.setCompoundDrawables(compoundDrawable[0], null, null, null);
            setImageSize(compoundDrawable[0]);
        }

        if(compoundDrawable[2] != null) {
            DisplayInfo.setIconDrawableBound(compoundDrawable[2], mFormMngr.getControlManager().layoutManager.getMinRate());
            compoundDrawable[2].copyBounds(iconRect);

            int rx = 0;
            switch (gravity) {
                case Gravity.LEFT:
                    // The right icon moves by a negative amount to reach the text: with the
                    // numbers above, LEFT gives 150 - 300 = -150 and CENTER_HORIZONTAL gives -75.
                    rx = txtRect.width() + iconRect.width() + v.getCompoundDrawablePadding() -
                            controlWidth;
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    rx = (txtRect.width() + iconRect.width() + v.getCompoundDrawablePadding() -
                            controlWidth) / 2;
                    break;
                case Gravity.RIGHT:
                    rx = 0;
                    break;
            }

            iconRect.offset(-iconRect.left, 0);
            iconRect.offset(rx, 0);
            compoundDrawable[2].setBounds(iconRect);
            v.setCompoundDrawables(null, null, compoundDrawable[2], null);
            setImageSize(compoundDrawable[2]);
        }

        if(compoundDrawable[1] != null) {
            DisplayInfo.setIconDrawableBound(compoundDrawable[1], mFormMngr.getControlManager().layoutManager.getMinRate());
            compoundDrawable[1].copyBounds(iconRect);

            int rx = 0, ry = 0;
            // Centers the stacked text, icon and padding vertically, giving the downward shift for
            // the top icon.
            ry = (controlHeight - (txtRect.height() + iconRect.height() +
                    v.getCompoundDrawablePadding())) / 2;
            switch (gravity) {
                case Gravity.CENTER_HORIZONTAL:
                    rx = 0;
                    break;
                case Gravity.LEFT:
                    // Shifts the icon toward the text's side: with controlWidth 300 and text width
                    // 100, LEFT gives -100 and RIGHT gives 100.
                    rx = (txtRect.width() - controlWidth) / 2;
                    break;
                case Gravity.RIGHT:
                    rx = (controlWidth - txtRect.width()) / 2;
                    break;
                default:
                    break;
            }

            // Both left and top are reset here, because the top icon moves on both axes.
            iconRect.offset(-iconRect.left, -iconRect.top);
            iconRect.offset(rx, ry);
            compoundDrawable[1].setBounds(iconRect);
            v.setCompoundDrawables(null, compoundDrawable[1], null, null);
            setImageSize(compoundDrawable[1]);
        }

        if(compoundDrawable[3] != null) {
            DisplayInfo.setIconDrawableBound(compoundDrawable[3], mFormMngr.getControlManager().layoutManager.getMinRate());
            compoundDrawable[3].copyBounds(iconRect);

            int rx = 0, ry = 0;
            // Same vertical centering as for the top icon but negated, which pulls the bottom icon
            // up toward the text.
            ry = (txtRect.height() + iconRect.height() + v.getCompoundDrawablePadding() - controlHeight) / 2;
            switch (gravity) {
                case Gravity.CENTER_HORIZONTAL:
                    rx = 0;
                    break;
                case Gravity.LEFT:
                    rx = (txtRect.width() - controlWidth) / 2;
                    break;
                case Gravity.RIGHT:
                    rx = (controlWidth - txtRect.width()) / 2;
                    break;
                default:
                    break;
            }

            iconRect.offset(-iconRect.left, -iconRect.top);
            iconRect.offset(rx, ry);
            compoundDrawable[3].setBounds(iconRect);
            v.setCompoundDrawables(null, null, null, compoundDrawable[3]);
            setImageSize(compoundDrawable[3]);
        }

    }

    public void setIconImage(String strIconInfo, TextView tv) {
        mIconName = strIconInfo;
        // A null or empty name clears every compound drawable and leaves mImgWidth and mImgHeight
        // unchanged.
        if(mIconName == null || mIconName.isEmpty()) {
            tv.setCompoundDrawables(null, null, null, null);
            return;
        }

        Drawable drawable = ResourceManager.getAutoImage(mIconName, true, true, mFormMngr.getThemeMode());
        if(drawable != null) {
            // Any image that is not a StateDrawable gets an enabled and a disabled state; the
            // mutate calls keep the alpha of 80 out of 255 on the disabled copy only, not on other
            // users of the same image state.
            if (!(drawable instanceof StateDrawable)) {
                drawable.mutate();
                Drawable disabledDrawable = drawable.getConstantState().newDrawable();
                disabledDrawable.mutate();
                disabledDrawable.setAlpha(80);

                StateListDrawable newDrawable = new StateListDrawable();
                newDrawable.addState(new int[] { android.R.attr.state_enabled },
                        drawable);
                newDrawable.addState(new int[] { -android.R.attr.state_enabled },
                        disabledDrawable);
                drawable = newDrawable;
            }

            DisplayInfo.setIconDrawableBound(drawable, mFormMngr.getControlManager().layoutManager.getMinRate());
            setImageSize(drawable);

            // Only the chosen slot is filled, and the other three are cleared.
            if(mPos == 0)   tv.setCompoundDrawables(drawable, null, null, null);
            else if(mPos == 1)  tv.setCompoundDrawables(null, drawable, null, null);
            else if(mPos == 2)  tv.setCompoundDrawables(null, null, drawable, null);
            else if(mPos == 3)  tv.setCompoundDrawables(null, null, null, drawable);
        }
    }

    public void setIconInfo(String iconInfo, TextView tv, FormManager oForm) {
        mFormMngr = oForm;
        // The expected form is name,position,padding. With fewer than three parts, only the form
        // manager is stored; a non-numeric position or padding makes Integer.valueOf throw.
        String[] splitedIconInfo = iconInfo.split(",");
        if(splitedIconInfo.length < 3)
            return;

        mPos = Integer.valueOf(splitedIconInfo[1]);
        mPadding = Integer.valueOf(splitedIconInfo[2]);

        tv.setCompoundDrawablePadding(mFormMngr.calcResize(mPadding, 1));
        setIconImage(splitedIconInfo[0], tv);
    }

    void setImageSize( Drawable oDrawable ){
        mImgWidth = oDrawable.getBounds().width();
        mImgHeight = oDrawable.getBounds().height();
    }

    public float totalWidthWithTitleWidth( float fTitleWidth ){
        float fWidth = 0.0f;
        fWidth = fTitleWidth;

        // Icon width and gap count only for left or right icons, and only when there is a title: a
        // title of 120 with a 24-wide icon and a resized gap of 8 gives 152.
        if( fTitleWidth > 0 && (mPos == 0 || mPos == 2) ){
            fWidth += mImgWidth + mFormMngr.calcResize(mPadding, 1);
        }

     	return fWidth;
    }
}
