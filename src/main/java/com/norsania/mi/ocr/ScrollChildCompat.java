package com.norsania.mi.ocr;

import androidx.core.view.NestedScrollingChild;

/**
 * AndroidX's nested scrolling child, under the name the web view control uses.
 */
public interface ScrollChildCompat extends NestedScrollingChild {
}
