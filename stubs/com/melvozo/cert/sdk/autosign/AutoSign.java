package com.melvozo.cert.sdk.autosign;

import android.content.Context;

import com.melvozo.cert.sdk.network.OnResponseListener;
import com.melvozo.cert.sdk.network.model.ErrorResponse;
import com.melvozo.cert.sdk.utils.Base64UrlEncoder;
import com.melvozo.cert.sdk.utils.CertUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the certificate service's auto-sign SDK (a sign-in service this machine lacks). The
 * device key pair is made for real (EC P-256, in memory); every request that needs the service
 * (init, confirmLogin) is answered with onFailure, so no sign-in ever succeeds.
 */
public class AutoSign {
    private static final AutoSign instance = new AutoSign();

    private KeyPair keyPair;

    public static AutoSign getInstance() {
        return instance;
    }

    private AutoSign() {
    }

    public void init(Context context, String clientId, String appKey, OnResponseListener listener) {
        listener.onFailure(new ErrorResponse("certificate service unavailable"));
    }

    public void confirmLogin(String txId, OnResponseListener listener) {
        listener.onFailure(new ErrorResponse("certificate service unavailable"));
    }

    public void generateKeyPair(Context context) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            keyPair = null;
        }
    }

    public void removeKeyPair() {
        keyPair = null;
    }

    /** The public key (X.509 SubjectPublicKeyInfo DER); throws when there is no key pair. */
    public byte[] getPublicKey() {
        if (keyPair == null) {
            throw new IllegalStateException("no key pair");
        }
        return keyPair.getPublic().getEncoded();
    }

    /** Base64url of the SHA-256 of the public key. */
    public String getPublicKeyHashString() {
        return Base64UrlEncoder.encode(CertUtil.getSha256(getPublicKey()));
    }
}
