package com.norsania.mi.ocr;

import com.whykeykey.briefsign.WKKException;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Makes the PKCS#1 v1.5 signatures (SHA-256 with RSA) that the FIDO and financial-certificate
 * logins attach to their packets, with the private key the login stored.
 */
public class PkcsSigner {
    private static PkcsSigner instance;

    public static synchronized PkcsSigner getInstance() {
        if (instance == null) {
            instance = new PkcsSigner();
        }
        return instance;
    }

    /**
     * Signs data with privateKey, a DER-encoded PKCS#8 RSA private key.
     */
    public byte[] pkcs1Sign(byte[] data, byte[] privateKey) throws WKKException {
        if (data == null || privateKey == null) {
            throw new WKKException("no data or no key to sign with");
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            throw new WKKException("pkcs1Sign failed: " + e.getMessage(), e);
        }
    }
}
