/*
 * Makes AES key primitives for KeyManagerBase: the constructor hands eKey to the base class, and
 * createKeyPrimitive wraps each key and its byte length in an AesKeyPrimitive.
 */
package com.norsania.mi.ocr;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public final class AesKeyManager extends KeyManagerBase {

  public AesKeyManager(byte[] eKey) throws GeneralSecurityException {
    super(eKey);
  }

  @Override
  KeyPrimitive createKeyPrimitive(byte[] key, int keyLenBytes) throws InvalidKeyException {

    return new AesKeyPrimitive(key, keyLenBytes);
  }
}
