/*
 * Contract for an object that Drawables can be added to and removed from.
 */
package com.norsania.mi.ocr;

import android.graphics.drawable.Drawable;

@Deprecated
public interface DrawableHolder {
    void add(Drawable drawable);

    void remove(Drawable drawable);
}
