/*
 * Gives one interface for creating JCA engine objects, so a caller can pass an algorithm name and
 * an optional provider without knowing which static factory to call. Each of the seven nested
 * classes wraps the getInstance methods of one engine class. A non-null provider selects the
 * two-argument form; otherwise the single-argument form searches the installed providers. Lookup
 * failures reach the caller as NoSuchAlgorithmException, and for ciphers also as
 * NoSuchPaddingException.
 */
package com.norsania.mi.ocr;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

public interface CryptoInstanceFactory<T> {

    // A null provider selects the default provider.
    T getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;

    /**
     * Only this variant declares NoSuchPaddingException, because a cipher transformation such as
     * "AES/CBC/PKCS5Padding" can name a padding that no provider offers.
     */
    class CipherFactory implements CryptoInstanceFactory<Cipher> {
        @Override
        public Cipher getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
            if (provider != null) {
                return Cipher.getInstance(algorithm, provider);
            }
            // Without a provider, the JCA uses the first installed provider, in preference order,
            // that supports the transformation.
            return Cipher.getInstance(algorithm);
        }
    }

    /**
     * Creates key agreement engines, which derive a shared secret from the parties' keys.
     */
    class KeyAgreementFactory implements CryptoInstanceFactory<KeyAgreement> {
        @Override
        public KeyAgreement getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            if (provider != null) {
                return KeyAgreement.getInstance(algorithm, provider);
            }
            return KeyAgreement.getInstance(algorithm);
        }
    }

    /**
     * Creates KeyFactory engines, which convert between key specifications and key objects for the
     * named algorithm.
     */
    class KeyFactoryFactory implements CryptoInstanceFactory<KeyFactory> {
        @Override
        public KeyFactory getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            if (provider != null) {
                return KeyFactory.getInstance(algorithm, provider);
            }
            return KeyFactory.getInstance(algorithm);
        }
    }

    /**
     * Creates generators that produce new key pairs for the named algorithm.
     */
    class KeyPairGeneratorFactory implements CryptoInstanceFactory<KeyPairGenerator> {
        @Override
        public KeyPairGenerator getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            if (provider != null) {
                return KeyPairGenerator.getInstance(algorithm, provider);
            }
            return KeyPairGenerator.getInstance(algorithm);
        }
    }

    /**
     * Creates Mac engines; each must still be initialized with a key before use.
     */
    class MacFactory implements CryptoInstanceFactory<Mac> {
        @Override
        public Mac getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            if (provider != null) {
                return Mac.getInstance(algorithm, provider);
            }
            return Mac.getInstance(algorithm);
        }
    }

    /**
     * Creates digest engines; the one-argument form picks a provider the same way as the other
     * variants.
     */
    class MessageDigestFactory implements CryptoInstanceFactory<MessageDigest> {
        @Override
        public MessageDigest getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            if (provider != null) {
                return MessageDigest.getInstance(algorithm, provider);
            }
            return MessageDigest.getInstance(algorithm);
        }
    }

    /**
     * Creates Signature engines; each must be initialized for signing or verifying before use.
     */
    class SignatureFactory implements CryptoInstanceFactory<Signature> {
        @Override
        public Signature getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            if (provider != null) {
                return Signature.getInstance(algorithm, provider);
            }
            return Signature.getInstance(algorithm);
        }
    }
}
