/*
 * List layout manager for the grid that only turns off predictive item animations.
 */
package com.cyvera.corelib.control.grid;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class GridLinearLayoutManager extends LinearLayoutManager
{

    public GridLinearLayoutManager(Context context)
    {
        super(context);
    }

    public GridLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    /**
     * Returning false makes RecyclerView skip predictive animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations()
    {
        return false;
    }
}
