package com.norsania.mi.ocr;

/**
 * Result of a fingerprint prompt: verified, not recognised, or cancelled by the user.
 */
public interface FingerprintCallback {
    void onSuccessFinger();

    void onFailFinger();

    void onCancelFinger();
}
