/*
 * Encrypts and decrypts strings with AES-256 in CBC mode under a named key. On API 23 and later
 * the key is generated in and read from the Android Keystore. On older versions a single key is
 * kept in static fields, lives only as long as the process, and ignores the alias when read.
 * encrypt emits a fresh random IV followed by the ciphertext, both hex-encoded, and decrypt
 * expects exactly that layout. A key must be generated for the alias before encrypt or decrypt,
 * otherwise getKey fails or yields null.
 */
package com.lorvadex.mobilesafekey.secure;

import android.os.Build;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.lorvadex.secure.util.ByteUtils;
import com.norsania.mi.ocr.KeyGenSpecs;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreCipher {
    /**
     * Shared by all instances; each generateKey call below API 23 replaces any earlier key, and
     * deleteKey clears both fields.
     */
    protected static String fallbackAlias;
    protected static SecretKey fallbackKey;

    public static void generateKey(final String alias) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            KeyGenerator keyGenerator;
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // CBC, PKCS7 padding and a 256-bit key must match the cipher strings used in encrypt
            // and decrypt; turning off randomized encryption lets those methods supply their own
            // IV.
            keyGenerator.init(
                    KeyGenSpecs.newBuilder(alias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setKeySize(256)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .setUserAuthenticationRequired(false)
                            .setRandomizedEncryptionRequired(false)
                            .build());
            keyGenerator.generateKey();
        } else {
            fallbackAlias = alias;
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            keyGenerator.init(256, random);
            fallbackKey = keyGenerator.generateKey();
        }
    }

    public static boolean hasKey(String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.containsAlias(alias);
        } else {
            // Below API 23 the alias argument is not compared, so any alias reports true once some
            // key exists.
            return !TextUtils.isEmpty(fallbackAlias) && fallbackKey != null;
        }
    }

    public String encrypt(final String alias, final String data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] byteCipherText;
        byte[] byteData = data.getBytes("UTF-8");
        // A new random 16-byte IV per call makes equal plaintexts encrypt to different outputs.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getKey(alias), ivParams);
            byteCipherText = cipher.doFinal(byteData);
        } else {
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            // The fallback key is rewrapped from its encoded bytes; a null fallbackKey makes this
            // line throw NullPointerException.
            SecretKeySpec skS = new SecretKeySpec(getKey(alias).getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skS, ivParams);
            byteCipherText = cipher.doFinal(byteData);
        }

        // The layout is IV then ciphertext; for "hello" (5 bytes), PKCS7 padding fills one 16-byte
        // block, so 32 bytes in all are hex-encoded.
        return ByteUtils.BytesToHexString(iv) + ByteUtils.BytesToHexString(byteCipherText);
    }

    public String decrypt(final String alias, final String data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String decrtptedDate = "";
        byte[] byteData = ByteUtils.HexStringToBytes(data);
        byte[] decryptedData;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The first 16 decoded bytes are the IV and the rest are the ciphertext; input under
            // 16 bytes throws IllegalArgumentException here, and a ciphertext length that is not a
            // multiple of 16 fails in doFinal.
            IvParameterSpec ivParams = new IvParameterSpec(byteData, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, getKey(alias), ivParams);
            decryptedData = cipher.doFinal(byteData, 16, byteData.length - 16);
        } else {
            IvParameterSpec ivParams = new IvParameterSpec(byteData, 0, 16);
            SecretKeySpec skS = new SecretKeySpec(getKey(alias).getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skS, ivParams);
            decryptedData = cipher.doFinal(byteData, 16, byteData.length - 16);
        }

        // Decoded with the platform default charset, which is UTF-8 on Android and so matches the
        // encoding in encrypt.
        decrtptedDate = new String(decryptedData);
        return decrtptedDate;
    }

    public static SecretKey getKey(String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // getEntry returns null for an unknown alias, which makes the next line throw
            // NullPointerException.
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null);
            return entry.getSecretKey();
        } else {
            // Returned whatever alias is passed; this is null if no key was generated or if it was
            // deleted.
            return fallbackKey;
        }
    }

    public static void deleteKey(String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(alias);
        } else {
            // Clears the single fallback key regardless of which alias is passed.
            fallbackAlias = null;
            fallbackKey = null;
        }
    }
}
