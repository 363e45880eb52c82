package com.norsania.mi.ocr;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The OTP card's session cipher for a 16-byte session key (MNOManager): AES-128, each block on
 * its own. The card takes a payload padded to whole 16-byte blocks (ISO/IEC 9797-1 method 2:
 * 0x80, then zeros; a payload that fills its blocks goes as it is) and answers the same way, so
 * decrypt drops that padding. A PIN is always padded (encryptPin).
 */
public class Key16Cipher {

    private static final String ALGORITHM = "AES";
    private static final int BLOCK_SIZE = 16;

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(ALGORITHM, Cipher.ENCRYPT_MODE, key, pad(data, BLOCK_SIZE, false));
    }

    public static byte[] encryptPin(byte[] pin, byte[] key) {
        return run(ALGORITHM, Cipher.ENCRYPT_MODE, key, pad(pin, BLOCK_SIZE, true));
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return unpad(run(ALGORITHM, Cipher.DECRYPT_MODE, key, data));
    }

    /**
     * Runs the block cipher named by algorithm in ECB mode without padding.
     */
    static byte[] run(String algorithm, int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, algorithm));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends 0x80 and zeros up to a whole number of blocks; with always false, data that already
     * fills its blocks is returned as a copy without padding.
     */
    static byte[] pad(byte[] data, int blockSize, boolean always) {
        if (!always && data.length > 0 && data.length % blockSize == 0) {
            return data.clone();
        }
        byte[] padded = new byte[(data.length / blockSize + 1) * blockSize];
        System.arraycopy(data, 0, padded, 0, data.length);
        padded[data.length] = (byte) 0x80;
        return padded;
    }

    /**
     * Drops a trailing 0x80 followed by zeros; data without that padding is returned whole.
     */
    static byte[] unpad(byte[] data) {
        int end = data.length - 1;
        while (end >= 0 && data[end] == 0) {
            end--;
        }
        if (end < 0 || data[end] != (byte) 0x80) {
            return data;
        }
        byte[] result = new byte[end];
        System.arraycopy(data, 0, result, 0, end);
        return result;
    }
}
