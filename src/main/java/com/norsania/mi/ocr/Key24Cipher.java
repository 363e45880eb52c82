package com.norsania.mi.ocr;

import javax.crypto.Cipher;

/**
 * The OTP card's session cipher for a 24-byte session key (MNOManager): three-key triple DES,
 * 8-byte blocks, with the padding of {@link Key16Cipher}: payloads are padded to whole blocks
 * only when they don't fill them (1 to 8 bytes give 8), a PIN is always padded (16 bytes give
 * the 24 that the PIN command announces), and decrypt drops the padding.
 */
public class Key24Cipher {

    private static final String ALGORITHM = "DESede";
    private static final int BLOCK_SIZE = 8;

    public static byte[] encrypt(byte[] data, byte[] key) {
        return Key16Cipher.run(ALGORITHM, Cipher.ENCRYPT_MODE, key, Key16Cipher.pad(data, BLOCK_SIZE, false));
    }

    public static byte[] encryptPin(byte[] pin, byte[] key) {
        return Key16Cipher.run(ALGORITHM, Cipher.ENCRYPT_MODE, key, Key16Cipher.pad(pin, BLOCK_SIZE, true));
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return Key16Cipher.unpad(Key16Cipher.run(ALGORITHM, Cipher.DECRYPT_MODE, key, data));
    }
}
