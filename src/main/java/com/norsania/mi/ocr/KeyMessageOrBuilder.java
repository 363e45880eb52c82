/*
 * Read-only accessor contract for a key message: raw key bytes as a protobuf ByteString, its
 * parameters with a presence check, and an integer version.
 */
package com.norsania.mi.ocr;

public interface KeyMessageOrBuilder extends ProtoOrBuilder {

    @Override
    com.google.crypto.tink.shaded.protobuf.MessageLite getDefaultInstanceForType();

    com.google.crypto.tink.shaded.protobuf.ByteString getKeyValue();

    KeyParams getParams();

    int getVersion();

    boolean hasParams();

    @Override
    boolean isInitialized();
}
