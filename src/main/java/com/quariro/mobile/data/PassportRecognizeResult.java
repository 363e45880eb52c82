package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;

/**
 * A recognized passport. The engine here reads no passport (type 50), so no area of its photo,
 * numbers or machine-readable rows is known: each is null, and the image code that needs one
 * reports the recognition as failed.
 */
public class PassportRecognizeResult extends ResultOCRInterface {

    public PassportRecognizeResult(IZMobileReaderResult result, Context context) {
    }

    public Rect getPassportPhotoRect() {
        return getPhotoFaceRect();
    }

    public Rect getKrPassportNumberRect() {
        return null;
    }

    public Rect getKrPersonalNumberRect() {
        return null;
    }

    public Rect getMrz1stRowRect() {
        return null;
    }

    public Rect getMrz2ndRowRect() {
        return null;
    }

    public Rect getScreenGuideRect() {
        return null;
    }

    @Override
    public void cleanData() {
    }
}
