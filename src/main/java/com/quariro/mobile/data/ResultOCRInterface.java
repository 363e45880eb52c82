package com.quariro.mobile.data;

import android.graphics.Rect;

/** What every kind of recognition result (ID card, passport, cards, registrations) gives. */
public abstract class ResultOCRInterface {
    private Rect mPhotoFaceRect;

    /** The photo area on the cropped card, or null when the card has none. */
    public Rect getPhotoFaceRect() {
        return mPhotoFaceRect;
    }

    protected void setPhotoFaceRect(Rect rect) {
        mPhotoFaceRect = rect;
    }

    /** Clears the recognized data held. */
    public abstract void cleanData();
}
