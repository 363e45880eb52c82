/*
 * Read accessors for a key format message: its key size and its optional params, with hasParams
 * telling whether params are set.
 */
package com.norsania.mi.ocr;

public interface KeyFormatOrBuilder extends MessageOrBuilder {

  @Override
  com.google.crypto.tink.shaded.protobuf.MessageLite getDefaultInstanceForType();

  int getKeySize();

  boolean hasParams();

  KeyParams getParams();

  @Override
  boolean isInitialized();

}
