package com.cyvera.corelib.control.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item touch listener that reports a long press on a row of a RecyclerView with the row's view and
 * adapter position. Touches are only watched, never consumed.
 */
public class RecyclerItemLongClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private final GestureDetector mGestureDetector;

    public RecyclerItemLongClickListener(Context context, final RecyclerView recyclerView, final OnItemLongClickListener listener) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null)
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
