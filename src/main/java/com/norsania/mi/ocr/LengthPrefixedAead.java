/*
 * Encrypts each message under a fresh data key. A key is generated from the template, wrapped by
 * dataCipher, and used through PrimitiveRegistry to encrypt the plaintext with the caller's aad.
 * The output is a four-byte length, then the wrapped key, then the data ciphertext. decrypt reads
 * that layout back, unwraps the key with dataCipher, and decrypts the remaining bytes.
 */
package com.norsania.mi.ocr;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * {@code LengthPrefixedAead} is an {@link AeadCipher} that uses an existing
 * {@link AeadCipher} to protect a fresh key, generates the ciphertext with
 * a {@link AeadKeyTemplate} and prepends the length-prefixed encrypted key to the ciphertext so
 * that the decryption has access to the freshly generated symmetric key.
 */
public final class LengthPrefixedAead implements AeadCipher {
  private final AeadKeyTemplate keyTemplate;
  private final AeadCipher dataCipher;
  private static final byte[] EMPTY_AAD = new byte[0];

  public LengthPrefixedAead(AeadKeyTemplate keyTemplate, AeadCipher dataCipher) {
    this.keyTemplate = keyTemplate;
    this.dataCipher = dataCipher;
  }

  @Override
  public byte[] encrypt(byte[] plaintext, byte[] aad) throws GeneralSecurityException {
    byte[] key = PrimitiveRegistry.newKey(keyTemplate).toByteArray();
    // The key is wrapped with empty associated data, and decrypt unwraps it with the same empty
    // array, so the caller's aad binds only the data ciphertext.
    byte[] encryptedKey = dataCipher.encrypt(key, EMPTY_AAD);
    AeadCipher dataPrimitive = PrimitiveRegistry.getPrimitive(keyTemplate.getTypeUrl(), key, AeadCipher.class);
    byte[] dataCiphertext = dataPrimitive.encrypt(plaintext, aad);
    return concatWithLength(encryptedKey, dataCiphertext);
  }

  @Override
  public byte[] decrypt(byte[] prefixedCiphertext, byte[] aad) throws GeneralSecurityException {
    try {
      ByteBuffer buffer = ByteBuffer.wrap(prefixedCiphertext);
      int encryptedKeyLength = buffer.getInt();
      // The stored length must be positive and fit within the bytes after the four-byte prefix.
      // For a 100-byte input at most 96 is accepted, which leaves an empty data ciphertext.
      if (encryptedKeyLength <= 0 || encryptedKeyLength > prefixedCiphertext.length - 4) {
        throw new GeneralSecurityException("invalid ciphertext");
      }
      byte[] encryptedKey = new byte[encryptedKeyLength];
      buffer.get(encryptedKey, 0, encryptedKeyLength);
      byte[] dataCiphertext = new byte[buffer.remaining()];
      buffer.get(dataCiphertext, 0, buffer.remaining());
      byte[] key = dataCipher.decrypt(encryptedKey, EMPTY_AAD);
      AeadCipher dataPrimitive =
          PrimitiveRegistry.getPrimitive(keyTemplate.getTypeUrl(), key, AeadCipher.class);
      return dataPrimitive.decrypt(dataCiphertext, aad);
    } catch (final IndexOutOfBoundsException | BufferUnderflowException | NegativeArraySizeException e) {
      throw new GeneralSecurityException("invalid ciphertext", e);
    }
  }

  private byte[] concatWithLength(byte[] dek, byte[] data) {
    // ByteBuffer writes the length big-endian. For example, a 60-byte wrapped key and 50 data
    // bytes give 114 bytes starting 00 00 00 3C.
    return ByteBuffer.allocate(Integer.BYTES + dek.length + data.length)
        .putInt(dek.length)
        .put(dek)
        .put(data)
        .array();
  }
}
