package com.norsania.mi.ocr;

import android.content.res.ColorStateList;
import android.widget.TextView;

/**
 * Gives a tab header button its text colours: the active colour while it is checked, the inactive
 * colour otherwise.
 */
public class TabColorHelper {

    public void setColorWithView(TextView view, int activeColor, int inactiveColor) {
        view.setTextColor(new ColorStateList(
                new int[][] { { android.R.attr.state_checked }, {} },
                new int[] { activeColor, inactiveColor }));
    }
}
