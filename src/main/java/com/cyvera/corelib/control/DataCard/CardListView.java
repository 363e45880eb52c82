/*
 * A RecyclerView for cards that lets an optional long-click GestureDetector see every touch, and
 * reports the first visible position for the supported layout managers.
 */
package com.cyvera.corelib.control.DataCard;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.norsania.mi.ocr.IdRes;

public class CardListView extends RecyclerView {

    public CardListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is kept as a view tag and gets each event before normal dispatch, so it
        // sees touches even when a child consumes them; its result does not change what is
        // returned.
        Object detectorObject = getTag(IdRes.control_long_click_detector);
        if(detectorObject != null && detectorObject instanceof GestureDetector) {
            GestureDetector gestureDetector = (GestureDetector)detectorObject;
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getFirstVisiblePosition() {
        int firstVisibleItem = 0;

        LayoutManager layoutManager = getLayoutManager();

        boolean isSupportLinearLayoutManager  = layoutManager instanceof LinearLayoutManager;
        boolean isSupportGridLayoutManager = layoutManager instanceof GridLayoutManager;

        // Linear, grid, Flexbox and staggered managers are handled below.
        // Any other manager gives 0.
        if(getLayoutManager() != null) {
            if( isSupportLinearLayoutManager ) {
                firstVisibleItem = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
            }
            else if( isSupportGridLayoutManager ) {
                firstVisibleItem = ((GridLayoutManager)layoutManager).findFirstVisibleItemPosition();
            }
            else if( layoutManager instanceof FlexboxLayoutManager  ) {
                firstVisibleItem = ((FlexboxLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            else if( layoutManager instanceof StaggeredGridLayoutManager ) {

                // Staggered layouts give one position per span and count only fully visible items,
                // unlike the other branches; the smallest wins, so spans at 4, 2 and 5 give 2. An
                // empty result gives NO_POSITION.
                int[] firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
                if(firstVisibleItems == null || firstVisibleItems.length <= 0 ) {
                    return RecyclerView.NO_POSITION;
                }
                else  {

                    int minSize = firstVisibleItems[0];

                    for (int i = 1; i < firstVisibleItems.length; i++) {
                        minSize = Math.min(minSize, firstVisibleItems[i]);
                    }

                    return minSize;
                }
            }
        }

        return firstVisibleItem;
    }

}
