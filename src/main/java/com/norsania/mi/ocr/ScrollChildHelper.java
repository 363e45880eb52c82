package com.norsania.mi.ocr;

import android.view.View;

import androidx.core.view.NestedScrollingChildHelper;

/**
 * AndroidX's nested scrolling child helper, under the name the web view control uses.
 */
public class ScrollChildHelper extends NestedScrollingChildHelper {

    public ScrollChildHelper(View view) {
        super(view);
    }
}
