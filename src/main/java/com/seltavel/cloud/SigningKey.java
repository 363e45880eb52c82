/*
 * Holds private copies of a key pair and signs data with the private key through the Native
 * instance. Signing is refused until the static initialized flag is true. finalize overwrites both
 * copies with zeros.
 */
package com.seltavel.cloud;

import com.seltavel.cloud.core.Native;

import java.util.Arrays;

import lombok.NonNull;

public class SigningKey {
    @NonNull
    public final byte[] publicKey;

    @NonNull
    public final byte[] privateKey;

    public SigningKey(@NonNull  byte[] publicKey, @NonNull byte[] privateKey) {
        // Cloned so later changes to the caller's arrays do not alter the stored key.
        this.publicKey = publicKey.clone();
        this.privateKey = privateKey.clone();
    }

    public static boolean initialized;

    @NonNull
    public byte[] sign(byte[] data) {
        Native instance;
        // The lock covers only the flag check and the instance lookup. The signing call itself
        // runs outside it.
        synchronized (SigningKey.class) {
            if (!initialized) {
                throw new IllegalStateException("CloudCore is not initialized.");
            }

            instance = Native.getInstance();
        }

        return instance.pkcs1Sign(data, privateKey);
    }

    @Override
    public void finalize() {
        Arrays.fill(this.publicKey, (byte)0);
        Arrays.fill(this.privateKey, (byte)0);
    }
}
