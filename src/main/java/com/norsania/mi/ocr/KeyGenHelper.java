package com.norsania.mi.ocr;

import android.os.Bundle;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the one-time RSA key pair of the financial-certificate login. The public key (X.509 DER)
 * is registered with the server after login; the private key (PKCS#8 DER) is what PkcsSigner signs
 * the login packets with. Both go out as hex text.
 */
public class KeyGenHelper {

    /**
     * Returns a Bundle with "KEY_PUBKEY" and "KEY_PRIVKEY", or null when no RSA generator is
     * available.
     */
    public Bundle generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();

            Bundle bundle = new Bundle();
            bundle.putString("KEY_PUBKEY", HexUtil.encodeStr(keyPair.getPublic().getEncoded()));
            bundle.putString("KEY_PRIVKEY", HexUtil.encodeStr(keyPair.getPrivate().getEncoded()));
            return bundle;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
