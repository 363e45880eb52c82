/*
 * Wraps a Cipher in a FingerprintManager.CryptoObject so that fingerprint authentication can be
 * tied to that cipher.
 */
package com.norsania.mi.ocr;

import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Cipher;

public final class FingerprintCryptoHelper {

    public static FingerprintManager.CryptoObject createCryptoObject(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
