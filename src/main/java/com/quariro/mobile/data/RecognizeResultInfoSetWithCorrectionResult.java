package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.mobile.data.license.LicenseRegionCorrectionResult;

/** A driving-licence number field with the correction of its region name. */
public class RecognizeResultInfoSetWithCorrectionResult extends RecognizeResultInfoSet {
    private final LicenseRegionCorrectionResult mCorrection;

    public RecognizeResultInfoSetWithCorrectionResult(Context ctx, byte[] text, Rect area, LicenseRegionCorrectionResult correction) {
        super(ctx, text, area);
        mCorrection = correction;
    }

    public RecognizeResultInfoSetWithCorrectionResult(Context ctx, byte[] text, Rect area, int field, String vendor,
                                                      LicenseRegionCorrectionResult correction) {
        super(ctx, text, area, field, vendor);
        mCorrection = correction;
    }

    public LicenseRegionCorrectionResult getCorrectionResult() {
        return mCorrection;
    }
}
