/*
 * Read-only view of a key message that exposes its version and its params, with hasParams
 * reporting whether params are present.
 */
package com.norsania.mi.ocr;

public interface KeyOrBuilder extends MessageOrBuilder {
    @Override
    com.google.crypto.tink.shaded.protobuf.m0 getDefaultInstanceForType();

    KeyParams getParams();

    int getVersion();

    boolean hasParams();

    @Override
    boolean isInitialized();
}
