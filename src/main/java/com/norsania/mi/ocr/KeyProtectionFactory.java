package com.norsania.mi.ocr;

import android.security.keystore.KeyProtection;

/**
 * Starts the protection parameters of a key imported into the Android keystore (Android 6 and
 * later), as KeyGenSpecs starts those of a generated key.
 */
public final class KeyProtectionFactory {
    private KeyProtectionFactory() {
    }

    public static KeyProtection.Builder createBuilder(int purposes) {
        return new KeyProtection.Builder(purposes);
    }
}
