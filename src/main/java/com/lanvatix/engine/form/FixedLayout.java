/*
 * Places children at absolute positions: each visible child goes at the layout's top-left padding
 * plus its left and top margins, at the size from the measure pass. onMeasure sizes the layout to
 * the furthest right and bottom child edges plus padding. The layout-params overrides make every
 * child carry margins that both passes can read.
 */
package com.lanvatix.engine.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixedLayout extends ViewGroup {

    public FixedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedLayout(Context context) {
        super(context);
    }

    public FixedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ViewGroup.MarginLayoutParams
    @SuppressWarnings("WeakerAccess")
    public static class FixedLayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Sets only the left and top margins; right and bottom stay 0, and placement uses only
         * left and top.
         */
        public FixedLayoutParams(int width, int height, int leftMargin , int topMargin) {
            super(width, height);
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
        }

        public FixedLayoutParams(int width, int height) {
            super(width, height);
        }

        public FixedLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        @SuppressWarnings("unused")
        public FixedLayoutParams(LayoutParams source) {
            super(source);
        }

    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only FixedLayoutParams are accepted; other params go through
        // generateLayoutParams(LayoutParams), which keeps the width, height and any margins.
        return  (p instanceof FixedLayoutParams);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // 0 , 0 은 절대 위치입니다.
        return new FixedLayoutParams (FixedLayoutParams.WRAP_CONTENT, FixedLayoutParams.WRAP_CONTENT,0,0);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Example: a 100 × WRAP_CONTENT source with left margin 20 gives params of the same size,
        // placed 20 px right of the left padding edge.
        FixedLayoutParams lp = new FixedLayoutParams(p);
        if (p instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) p;
            lp.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, mp.bottomMargin);
        }
        return lp;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FixedLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children can overlap, and right and bottom margins play no part in placement. Example:
        // left padding 8, left margin 100 and measured width 50 give left 108 and right 158.
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if(child == null) continue;
            if (child.getVisibility()==GONE) continue;
            // An exception for one child is swallowed, so the remaining children are still laid
            // out.
            try
            {
                if(child.getLayoutParams() != null) {
                    int paddingLeft = getPaddingLeft();
                    int paddingTop = getPaddingTop();

                    if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mParam = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        paddingLeft += mParam.leftMargin;
                        paddingTop += mParam.topMargin;
                    }

                    // Uses the measured size from the measure pass.
                    child.layout(paddingLeft, paddingTop, paddingLeft + child.getMeasuredWidth(), paddingTop + child.getMeasuredHeight());
                }
            }catch(Exception e)
            {}
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int maxHeight = 0;
        int maxWidth = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if(child == null) continue;
            if (child.getVisibility()==GONE) continue;
            // Margins are passed to the measure pass and the left/top offsets are added to the
            // max size below. The result is the furthest extent of the children.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // The cast holds because checkLayoutParams admits only FixedLayoutParams, which extend
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // Example: children with left margin 10 and width 100, and left margin 50 and width
            // 30, give max(110, 80) = 110; with 4 px of padding on each side the wanted width
            // becomes 118.
            maxWidth=Math.max(maxWidth,lp.leftMargin + child.getMeasuredWidth());
            maxHeight=Math.max(maxHeight,lp.topMargin + child.getMeasuredHeight());
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        // resolveSize lets an exact spec override the wanted size and caps it under an at-most
        // spec.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),resolveSize(maxHeight, heightMeasureSpec));
    }

}
