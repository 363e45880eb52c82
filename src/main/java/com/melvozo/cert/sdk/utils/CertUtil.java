/*
 * SHA-256 helpers. Every public method reaches the private sha256, which prints the stack trace
 * and returns null if the platform has no SHA-256.
 */
package com.melvozo.cert.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CertUtil {

    public static byte[] getSha256(byte[] value) {
        return sha256(value);
    }

    private static byte[] sha256(byte[] value) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return md.digest(value);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            return null;
        }
    }


    /**
     * Hashes data followed by data2 as one buffer. For inputs of 3 and 2 bytes the buffer is 5
     * bytes, with data2 starting at index 3. A null array throws NullPointerException.
     */
    public static byte[] sha256WithConcat(byte[] data, byte[] data2) {
        byte[] dataTotal = new byte[data.length + data2.length];

        System.arraycopy(data, 0, dataTotal, 0, data.length);
        System.arraycopy(data2, 0, dataTotal, data.length, data2.length);

        return sha256(dataTotal);
    }

    public static String sha256WithConcatWithBase64UrlEncoded(String data, String data2) {
        // The strings become bytes in the platform default charset before hashing.
        byte[] sha256 = sha256WithConcat(data.getBytes(), data2.getBytes());
        return Base64UrlEncoder.encode(sha256);
    }
}
