package com.norsania.mi.ocr;

import android.graphics.Point;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;

/**
 * One display update that the view model publishes: the activity, the system bar insets, whether
 * the screen size changed, the orientation and the display size in use.
 */
public class DisplaySizeState {
    private final AppCompatActivity activity;
    private final Insets insets;
    private final boolean sizeChanged;
    private final boolean landscape;
    private final Point displaySize;

    public DisplaySizeState(AppCompatActivity activity, Insets insets, boolean sizeChanged, boolean landscape, Point displaySize) {
        this.activity = activity;
        this.insets = insets;
        this.sizeChanged = sizeChanged;
        this.landscape = landscape;
        this.displaySize = displaySize;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }
}
