package com.quariro.mobile.data;

import android.content.Context;

import com.quariro.izmobilereader.IZMobileReaderResult;

/** A recognized CarRegi result; the app reads no field of it. */
public class CarRegiRecognizeResult extends ResultOCRInterface {

    public CarRegiRecognizeResult(IZMobileReaderResult result, Context context) {
    }

    @Override
    public void cleanData() {
    }
}
