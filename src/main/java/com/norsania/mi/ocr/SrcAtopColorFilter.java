package com.norsania.mi.ocr;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Tints with the given ARGB color using SRC_ATOP, so the color is drawn only where the source
 * already has alpha and transparent pixels stay transparent.
 */
public class SrcAtopColorFilter extends PorterDuffColorFilter {
    public SrcAtopColorFilter(int i) {
        super(i, PorterDuff.Mode.SRC_ATOP);
    }
}
