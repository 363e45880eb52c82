/*
 * Stores a fixed corner radius and, for any given rectangle, returns that radius clamped between
 * zero and half of the rectangle's shorter side. Equality and hashing compare only the stored
 * value.
 */
package com.norsania.mi.ocr;

import android.graphics.RectF;

import androidx.core.math.MathUtils;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {
    private final float cornerSize;

    public AbsoluteCornerSize(float f) {
        this.cornerSize = f;
    }

    /**
     * Half of the shorter side, so a 100 by 40 rectangle allows at most 20.
     */
    private static float getMaxCornerSize(RectF rectF) {
        return Math.min(rectF.width() / 2.0f, rectF.height() / 2.0f);
    }

    public static AbsoluteCornerSize createFromCornerSize(CornerSizeSource cornerSizeSource) {
        return new AbsoluteCornerSize(cornerSizeSource.getCornerSize());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsoluteCornerSize)) {
            return false;
        }
        return this.cornerSize == ((AbsoluteCornerSize) obj).cornerSize;
    }

    @Override // com.norsania.mi.ocr.CornerSize
    public float getCornerSize(RectF rectF) {
        // A stored 30 on a 100 by 40 rectangle yields 20, and a negative stored value yields 0.
        return MathUtils.clamp(this.cornerSize, 0.0f, getMaxCornerSize(rectF));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.cornerSize)});
    }
}
