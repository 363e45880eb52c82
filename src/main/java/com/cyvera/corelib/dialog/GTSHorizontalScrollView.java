/*
 * A horizontal scroll view that, each time the scroll position is computed, tells an optional
 * listener whether content still lies beyond the left edge and beyond the right edge. The listener
 * can be replaced or cleared at any time through its setter.
 */
package com.cyvera.corelib.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

@SuppressLint("DrawAllocation")
public class GTSHorizontalScrollView extends HorizontalScrollView {
    public interface OnScrollStateChangedListener{
        public void onScrollStateChanged(boolean leftCanScroll, boolean rightCanScroll);
    }

    protected final int scrollThreshold = 4;
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Notify listener on scroll change
        if (scrollStateListener != null) {

            boolean leftCanScroll = this.getScrollX() > 0;
            // The right side can scroll while the visible window's right edge (scrollX plus width)
            // is short of the full content width. For example, scrollX 100, width 300 and range
            // 500 give 400 < 500, so the value is true.
            boolean rightCanScroll = this.getScrollX() + getWidth() < computeHorizontalScrollRange();

            scrollStateListener.onScrollStateChanged(leftCanScroll, rightCanScroll);
        }
    }

    protected OnScrollStateChangedListener scrollStateListener = null;

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    public GTSHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public GTSHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public GTSHorizontalScrollView(Context context) {
        super(context);
    }

}
