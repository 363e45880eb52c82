package com.norsania.mi.ocr;

import java.security.GeneralSecurityException;

/**
 * Authenticated encryption with associated data: the associated data is authenticated with the
 * ciphertext but not encrypted, and decryption fails unless both are as they were.
 */
public interface AeadCipher {

    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
