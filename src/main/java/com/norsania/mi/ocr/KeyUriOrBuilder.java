package com.norsania.mi.ocr;

/**
 * Read view of a message holding a key URI, available as text or raw bytes.
 */
public interface KeyUriOrBuilder extends MessageOrBuilder {
  @Override
  com.google.crypto.tink.shaded.protobuf.MessageLite getDefaultInstanceForType();

  /**
   * @return The keyUri.
   */
  String getKeyUri();
  /**
   * @return The bytes for keyUri.
   */
  com.google.crypto.tink.shaded.protobuf.ByteString
      getKeyUriBytes();

  @Override
  boolean isInitialized();
}
