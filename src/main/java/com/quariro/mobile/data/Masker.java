package com.quariro.mobile.data;

import android.graphics.Rect;

/** An area of an image to be masked when the converter writes it. */
public class Masker {
    private final Rect mArea;

    public Masker(Rect area) {
        mArea = new Rect(area);
    }

    public Rect getArea() {
        return mArea;
    }
}
