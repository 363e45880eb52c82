package com.norsania.mi.ocr;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the body of a push-server request: AES-128-CBC with PKCS#5 padding, the key being the
 * first 16 bytes of the UTF-8 key string (zero-filled when shorter) and also serving as the IV;
 * the result is Base64 text. ResponseCipher undoes it.
 */
public class RequestCipher {

    static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }

    /**
     * The encrypted text, or null when it can't be made.
     */
    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            return null;
        }
    }
}
