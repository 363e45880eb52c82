/*
 * Wraps RSA key generation, PKCS#1 encryption and SHA-256 RSA signing behind SecureKeyEngine, plus
 * static helpers. encrypt prefixes the plaintext with its length as six ASCII digits, encrypts
 * with the public key and returns URL-safe Base64 text as bytes; decrypt reverses those steps and
 * uses the prefix to cut the payload out. generateKey, sign and verify use a provider name held in
 * a static field that isSupport may rewrite, so isSupport should run first when the default
 * provider might be absent. Failures are logged or printed and reported as null or false rather
 * than thrown.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import com.norsania.mi.ocr.Trace2.LogLevel;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public class RsaCipher implements SecureKeyEngine {
    private static String RSA_ALGORITHM = "RSA";
    /**
     * Starts as the preferred provider; isSupport overwrites it with whichever provider passed its
     * checks, and later generateKey, sign and verify calls use it.
     */
    private static String PROVIDER_NAME = "AndroidOpenSSL";
    private static String SIGNATURE_ALGORITHM = "SHA256WithRSA";

    /**
     * Reads the six-byte header as a decimal number, most significant digit first; for example
     * "000245" gives 245. Each byte is assumed to be an ASCII digit, and only the first six are
     * read.
     */
    private static int parseLength(byte[] header) {
        int length = 0;
        for (int i = 0; i < 6; i++) {
            length *= 10;
            length += header[i] - '0';
        }
        return length;
    }

    /**
     * Expects the URL-safe Base64 text produced by encrypt, decodes it, decrypts with the pair's
     * private key, and returns the payload that follows the six-digit header. Any failure, such as
     * bad Base64, a wrong key, or a header larger than the decrypted data, prints the stack trace
     * and returns null.
     */
    public static byte[] decrypt(KeyPair keyPair, byte[] encryptCipher) {
        try {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG,
                    "decrypt length:" + encryptCipher.length
                            + ",Val:" + new String(encryptCipher));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] decoded = Base64.decode(encryptCipher, Base64.URL_SAFE);
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] decryptCipher = cipher.doFinal(decoded);

            Trace2.TraceStr("NSecureRSA", LogLevel.DBG,
                    "dec text length = %d", decryptCipher.length);

            byte[] sizeBuffer = new byte[6];
            System.arraycopy(decryptCipher, 0, sizeBuffer, 0, 6);
            int dataSize = parseLength(sizeBuffer);

            byte[] decrypted = new byte[dataSize];
            System.arraycopy(decryptCipher, 6, decrypted, 0, dataSize);

            Trace2.TraceStr("NSecureRSA", LogLevel.DBG,
                    "Decrypt-Value length[" + decrypted.length + "]");

            return decrypted;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Encrypts header plus payload as one RSA block, so with a 2048-bit key from generateKey and
     * PKCS#1 padding the input can be at most 256 - 11 - 6 = 239 bytes; larger input fails in
     * doFinal and null is returned.
     */
    public static byte[] encrypt(PublicKey publicKey, byte[] input) {
        byte[] cipher = null;

        try {
            // A 5-byte input yields the header "000005" and an 11-byte buffer; %06d keeps the
            // header six bytes for lengths up to 999999.
            String inputLen = String.format("%06d", input.length);
            byte[] sizeBuffer = inputLen.getBytes();

            byte[] textBuffer = new byte[sizeBuffer.length + input.length];
            System.arraycopy(sizeBuffer, 0, textBuffer, 0, sizeBuffer.length);
            System.arraycopy(input, 0, textBuffer, sizeBuffer.length, input.length);

            Trace2.TraceStr("NSecureRSA", LogLevel.DBG,
                    "Encrypt length:" + input.length + ",Val:" + input.toString());

            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "Encrypt-Normal");

            // encrypt the plain text using the public key
            c.init(Cipher.ENCRYPT_MODE, publicKey);
            cipher = c.doFinal(textBuffer);

            // decrypt decodes with the same URL_SAFE flag; the returned bytes are the encoded text
            // in the platform default charset.
            String encrypted = Base64.encodeToString(cipher, Base64.URL_SAFE);
            byte[] encoded = encrypted.getBytes();

            Trace2.TraceStr("NSecureRSA", LogLevel.DBG,
                    "Encrypt-Value[" + new String(encoded) + "]");

            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; cipher is still null unless doFinal had already
        // succeeded.
        return cipher;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static boolean isSupport() {
        boolean isVerify = false;

        Provider[] providers = Security.getProviders();
        for (Provider provider : providers) {
            for (Provider.Service service : provider.getServices()) {
                if (!service.getType().equals("KeyPairGenerator"))
                    continue;

                if (!service.getAlgorithm().equals(RSA_ALGORITHM))
                    continue;

                if (!provider.getName().equals(PROVIDER_NAME)) {
                    continue;
                }

                try {
                    Signature.getInstance(
                            SIGNATURE_ALGORITHM,
                            PROVIDER_NAME);
                    isVerify = true;
                    PROVIDER_NAME = provider.getName();
                } catch (Exception e) {
                    continue;
                }
            }
        }

        // Fall back to any provider offering RSA key generation and signing
        if (!isVerify) {
            providers = Security.getProviders();
            for (Provider provider : providers) {
                for (Provider.Service service : provider.getServices()) {
                    if (!service.getType().equals("KeyPairGenerator"))
                        continue;

                    if (!service.getAlgorithm().equals(RSA_ALGORITHM))
                        continue;

                    // PROVIDER_NAME is set only after the signature check succeeds and the loop
                    // does not stop, so it ends as the last provider offering both.

                    try {
                        Signature.getInstance(
                                SIGNATURE_ALGORITHM,
                                provider.getName());
                        PROVIDER_NAME = provider.getName();
                        isVerify = true;
                    } catch (Exception e) {
                        continue;
                    }

                }
            }
        }

        return isVerify;
    }

    @Override
    @SuppressLint("TrulyRandom")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public KeyPair generateKey(String alias) {
        // Generates a fresh 2048-bit pair from the provider in PROVIDER_NAME on each call; a
        // missing algorithm or provider is logged and yields null.
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(
                    RSA_ALGORITHM,
                    PROVIDER_NAME);

            keyGen.initialize(2048);
            return keyGen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "NoSuchAlgorithmException Error");
            return null;
        } catch (NoSuchProviderException e) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "NoSuchAlgorithmException Error");
            return null;
        }
    }


    @Override
    public byte[] getPublicKey(KeyPair keyPair) {
        Key pubKey = keyPair.getPublic();
        // Returns the key's primary encoded form, or null when the pair has no public key.
        if (pubKey != null) {
            return pubKey.getEncoded();
        }
        return null;
    }

    @Override
    public byte[] sign(KeyPair keyPair, byte[] content) {
        try {
            // A key that is not an RSAPrivateKey throws ClassCastException here, which the final
            // catch turns into null like the other failures.
            RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

            // SHA256WithRSA hashes content itself, so callers pass the raw data rather than a
            // digest.
            Signature signer = Signature.getInstance(SIGNATURE_ALGORITHM,
                    PROVIDER_NAME);

            signer.initSign(privateKey);
            signer.update(content);
            byte[] signature = signer.sign();

            Trace2.TraceStr("NSecureRSA", LogLevel.DBG,
                    "Digest   [%d][%s]",
                    content.length,
                    new BigInteger(content).toString(16));

            Trace2.TraceStr("NSecureRSA", LogLevel.DBG,
                    "Signature[%d][%s]",
                    signature.length,
                    new BigInteger(signature).toString(16));

            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "Signature Success!");
            return signature;
        } catch (NoSuchAlgorithmException e1) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "NoSuchAlgorithmException Error");
            return null;
        } catch (InvalidKeyException e) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "InvalidKeyException Error");
            return null;
        } catch (SignatureException e) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "SignatureException Error");
            return null;
        } catch (NoSuchProviderException e) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "NoSuchProviderException Error");
            return null;
        } catch (Exception e) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "Unknown Error");
            return null;
        }
    }

    @Override
    public boolean verify(PublicKey publicKey, byte[] data, byte[] sig) {
        try {
            // Unlike sign, a ClassCastException from a non-RSA key is not caught here and reaches
            // the caller.
            RSAPublicKey pubKey = (RSAPublicKey) publicKey;

            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM,
                    PROVIDER_NAME);

            verifier.initVerify(pubKey);
            verifier.update(data);
            // A signature that does not match returns false; a malformed one may instead throw
            // SignatureException, which also yields false.
            if (verifier.verify(sig) != true) {
                Trace2.TraceStr("NSecureRSA", LogLevel.ERR,
                        "Verify failed!!!");
                return false;
            }

            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "Verify Success!");
            return true;
        } catch (NoSuchAlgorithmException e1) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "NoSuchAlgorithmException Error");
            return false;
        } catch (InvalidKeyException e) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "InvalidKeyException Error");
            return false;
        } catch (SignatureException e) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "SignatureException Error");
            return false;
        } catch (NoSuchProviderException e) {
            Trace2.TraceStr("NSecureRSA", LogLevel.DBG, "NoSuchProviderException Error");
            return false;
        }
    }
}
