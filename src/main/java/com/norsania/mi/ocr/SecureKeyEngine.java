package com.norsania.mi.ocr;

import java.security.KeyPair;
import java.security.PublicKey;

/**
 * A key engine of the authenticator store (RsaCipher, EcdsaSecureEngine): it makes a key pair,
 * gives its public key, signs and verifies.
 */
public interface SecureKeyEngine {

    KeyPair generateKey(String alias);

    byte[] getPublicKey(KeyPair keyPair);

    byte[] sign(KeyPair keyPair, byte[] content);

    boolean verify(PublicKey publicKey, byte[] data, byte[] signature);
}
