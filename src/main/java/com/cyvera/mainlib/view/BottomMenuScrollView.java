/*
 * Horizontal scroll view that, on every computeScroll pass, tells its listener whether content
 * lies beyond its left edge and beyond its right edge.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BottomMenuScrollView extends HorizontalScrollView {

    public interface OnScrollStateChangedListener {
        public void onScrollStateChanged(boolean hasPrev, boolean hasNext);
    }

    protected OnScrollStateChangedListener scrollListener = null;

    public BottomMenuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        
        if(this.scrollListener != null){
            boolean hasPrev = this.getScrollX()>0;
            // Example: scrollX 0, width 300 and range 800 give hasPrev false and hasNext true; at
            // scrollX 500, 500+300 is not below 800, so hasNext is false. The listener is called
            // on each pass, even when nothing changed.
            boolean hasNext = this.getScrollX()+this.getWidth()<computeHorizontalScrollRange();
            
            this.scrollListener.onScrollStateChanged(hasPrev, hasNext);
        }
    }
}
