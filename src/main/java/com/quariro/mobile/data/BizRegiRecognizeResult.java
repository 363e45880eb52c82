package com.quariro.mobile.data;

import android.content.Context;

import com.quariro.izmobilereader.IZMobileReaderResult;

/** A recognized BizRegi result; the app reads no field of it. */
public class BizRegiRecognizeResult extends ResultOCRInterface {

    public BizRegiRecognizeResult(IZMobileReaderResult result, Context context) {
    }

    @Override
    public void cleanData() {
    }
}
