package com.norsania.mi.ocr;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS#5 padding under one key and IV (the code-guard engine's scheme
 * data and tokens). A failure of the cipher is thrown as IllegalStateException.
 */
public class SymmetricCipher {

    private final byte[] key;
    private final byte[] iv;

    public SymmetricCipher(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv, 0, 16));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.toString(), e);
        }
    }
}
