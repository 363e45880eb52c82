package com.quariro.mobile.data.license;

/** Codes of the driving-licence region correction. */
public class LicenseConstants {
    public enum CorrectionErr {
        ERR_CODE_SUCCESS,
        ERR_CODE_FAIL
    }
}
