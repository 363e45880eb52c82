package com.quariro.mobile.data;

import android.content.Context;

import com.quariro.izmobilereader.IZMobileReaderResult;

/** A recognized BizCard result; the app reads no field of it. */
public class BizCardRecognizeResult extends ResultOCRInterface {

    public BizCardRecognizeResult(IZMobileReaderResult result, Context context) {
    }

    @Override
    public void cleanData() {
    }
}
