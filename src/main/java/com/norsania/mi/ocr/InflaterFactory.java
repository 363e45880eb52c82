package com.norsania.mi.ocr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Creates views during inflation, with the parent that the view will be added to.
 */
public interface InflaterFactory {
    View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
