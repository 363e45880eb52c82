/*
 * Declares getters and setters for a background tint color list and its PorterDuff blend mode.
 */
package com.norsania.mi.ocr;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface BackgroundTintable {
    ColorStateList getSupportBackgroundTintList();

    PorterDuff.Mode getSupportBackgroundTintMode();

    void setSupportBackgroundTintList(ColorStateList colorStateList);

    void setSupportBackgroundTintMode(PorterDuff.Mode mode);
}
