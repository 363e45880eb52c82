/*
 * Holds static switches for the biometric flow: a flag set through setUseBioMetric decides whether
 * findBiometricPromptClass reports BiometricPrompt as usable, and
 * findFingerprintManagerCompatClass reports the fingerprint path as usable. The deprecated test
 * setters store false whatever argument they get.
 */
package com.lorvadex.mobilebioauth.util;

public class MobileBioAuthSetUtil {
    private final static String TAG = "MobileBioAuthSetUtil";

    public static final boolean ENABLE_BIO_STATES = false;

    private static boolean ats_bio_test;
    private static boolean ats_bio_test_biometric;
    private static boolean ats_bio_test_fingerprint;
    private static boolean ats_bio_test_fingerprintcompat;

    private static boolean mUseBioMetric;

    private static final String BiometricPromptName = "androidx.biometric.BiometricPrompt";

    private static final String FingerprintManagerCompatName = "androidx.core.hardware.fingerprint.FingerprintManagerCompat";

    @Deprecated
    public static void setBioTestBiometric(boolean onOff) {
        ats_bio_test_biometric = false;
    }

    @Deprecated
    public static void setBioTestFingerprint(boolean onOff) {
        ats_bio_test_fingerprint = false;
    }

    @Deprecated
    public static void setBioTestFingerprintcompat(boolean onOff) {
        ats_bio_test_fingerprintcompat = false;
    }

    @Deprecated
    public static boolean setBioTest(boolean onOff) {
        ats_bio_test = false;
        return ats_bio_test;
    }

    public static boolean getUseBioMetric() {
        return mUseBioMetric;
    }

    public static void setUseBioMetric(boolean useBiometric) {
        mUseBioMetric = useBiometric;
    }

    /**
     * Makes no class lookup; the result is just the flag from setUseBioMetric, which defaults to
     * false.
     */
    public static final boolean findBiometricPromptClass() {
        if(!mUseBioMetric) return false;

        return true;
    }

    public static final boolean findFingerprintManagerCompatClass() {
        // Returns true unconditionally; the class named by FingerprintManagerCompatName is not
        // looked up.
        return true;
    }
}
