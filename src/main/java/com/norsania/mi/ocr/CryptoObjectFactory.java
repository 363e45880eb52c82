package com.norsania.mi.ocr;

import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Cipher;

/**
 * Wraps the cipher of a fingerprint authentication in the platform's CryptoObject (Android 6 and
 * later).
 */
public final class CryptoObjectFactory {
    private CryptoObjectFactory() {
    }

    public static FingerprintManager.CryptoObject create(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
