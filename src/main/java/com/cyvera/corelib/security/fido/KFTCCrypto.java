package com.cyvera.corelib.security.fido;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing, key, random and AES helpers for the data exchanged with the KFTC FIDO link app.
 */
public class KFTCCrypto
{
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static byte[] sha256(String data) throws KFTCException {
        return sha256(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] sha256(byte[] data) throws KFTCException {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new KFTCException(e.toString());
        }
    }

    /** A key of len bytes made from the SHA-256 digest of seed. */
    public static byte[] makeSymKey(byte[] seed, int len) throws KFTCException {
        byte[] digest = sha256(seed);
        byte[] key = new byte[len];
        System.arraycopy(digest, 0, key, 0, Math.min(len, digest.length));
        return key;
    }

    public static byte[] getRandom(int len) {
        byte[] out = new byte[len];
        new SecureRandom().nextBytes(out);
        return out;
    }

    /** AES/CBC with PKCS#5 padding. */
    public static byte[] aesEncrypt(byte[] key, byte[] iv, byte[] data) throws KFTCException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new KFTCException(e.toString());
        }
    }

    public static String hexEncode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
