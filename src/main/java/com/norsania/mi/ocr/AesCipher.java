package com.norsania.mi.ocr;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the OTP data with a key alone (the key's length, 16, 24 or 32 bytes, picks the AES
 * variant): each block on its own, PKCS#5 padding.
 */
public class AesCipher {

    public byte[] encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    public byte[] decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
