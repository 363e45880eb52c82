package com.norsania.mi.ocr;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Decrypts a push-server answer made the way RequestCipher encrypts a request.
 */
public class ResponseCipher {

    /**
     * The plain text, or null when the text isn't something encrypted with this key.
     */
    public static String decrypt(String encrypted, String key) {
        if (encrypted == null || key == null) {
            return null;
        }
        try {
            byte[] plain = RequestCipher.cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(encrypted.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
