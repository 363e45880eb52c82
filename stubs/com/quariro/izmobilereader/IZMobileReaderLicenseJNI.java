package com.quariro.izmobilereader;

import android.content.Context;

/**
 * Stand-in for the native recognition engine's licence check (the vendor's library is not here).
 * The check stays in force: it always answers 1, "package licence failed", and grants no
 * recognition type.
 */
public class IZMobileReaderLicenseJNI {

    public static int checkLicense(Context context) {
        return 1;
    }

    public static int[] getRecognitionType() {
        return new int[0];
    }
}
