package com.norsania.mi.ocr;

import android.content.Context;
import android.view.GestureDetector;

/**
 * The gesture detector of the container control, which feeds it its touch events.
 */
public class GestureDispatcher extends GestureDetector {
    public GestureDispatcher(Context context, OnGestureListener listener) {
        super(context, listener);
    }
}
