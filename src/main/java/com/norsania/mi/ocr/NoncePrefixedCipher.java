/*
 * Wraps AesKeyManager so each ciphertext starts with its own random 12-byte nonce, followed by
 * whatever AesKeyManager writes for the plaintext.
 */
package com.norsania.mi.ocr;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class NoncePrefixedCipher implements AeadCipher {
  private final AesKeyManager cipher;

  public NoncePrefixedCipher(byte[] key) throws GeneralSecurityException {
    cipher = new AesKeyManager(key);
  }

  @Override
  public byte[] decrypt(byte[] ciphertext, byte[] additionalData) throws GeneralSecurityException {
    // Rejects input shorter than the 28 extra bytes that encrypt allocates even for an empty
    // plaintext.
    if (ciphertext.length < 28) {
      throw new GeneralSecurityException("ciphertext too short");
    }
    byte[] nonce = Arrays.copyOf(ciphertext, 12);
    ByteBuffer slicedCiphertext = ByteBuffer.wrap(ciphertext, 12, ciphertext.length - 12);
    return cipher.decrypt(slicedCiphertext, nonce, additionalData);
  }

  @Override
  public byte[] encrypt(byte[] plaintext, byte[] additionalData) throws GeneralSecurityException {
    // Example: 5 plaintext bytes allocate 33 bytes, 12 for the nonce and 21 left for encrypt,
    // which receives the buffer positioned at 12 after the put.
    ByteBuffer ciphertext = ByteBuffer.allocate(28 + plaintext.length);
    byte[] nonce = SecureRandomUtil.randBytes(12);
    ciphertext.put(nonce);
    cipher.encrypt(ciphertext, nonce, plaintext, additionalData);
    return ciphertext.array();
  }
}
