/*
 * Exposes a Drawable's alpha, 0 to 255, as an android.util.Property so property animators can read
 * and write it through the one shared instance.
 */
package com.norsania.mi.ocr;

import android.graphics.drawable.Drawable;
import android.util.Property;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {

    public static final Property<Drawable, Integer> DRAWABLE_ALPHA_COMPAT
            = new DrawableAlphaProperty();

    /**
     * Private so DRAWABLE_ALPHA_COMPAT stays the only instance.
     */
    private DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public Integer get(Drawable drawable) {
        return drawable.getAlpha();
    }

    @Override
    public void set(Drawable drawable, Integer alpha) {
        drawable.setAlpha(alpha);
    }
}
