package com.quariro.mobile.data.license;

/** The outcome of correcting a driving licence's region name. */
public class LicenseRegionCorrectionResult {
    private final LicenseConstants.CorrectionErr mErr;
    private final String mRegion;

    public LicenseRegionCorrectionResult(LicenseConstants.CorrectionErr err, String region) {
        mErr = err;
        mRegion = region;
    }

    public LicenseConstants.CorrectionErr getCorrectionErr() {
        return mErr;
    }

    public String getCorrectedRegion() {
        return mRegion;
    }
}
