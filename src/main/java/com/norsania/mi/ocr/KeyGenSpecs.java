/*
 * Starts a keystore KeyGenParameterSpec.Builder for an alias and purpose flags.
 */
package com.norsania.mi.ocr;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyGenSpecs {
    public static KeyGenParameterSpec.Builder newBuilder(String alias, int purposes) {
        return new KeyGenParameterSpec.Builder(alias, purposes);
    }
}
