/*
 * Static helper that builds a WindowInsetsAnimation.Bounds from lower and upper insets; that class
 * needs Android API level 30.
 */
package com.norsania.mi.ocr;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public final class InsetsAnimationBounds {
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
