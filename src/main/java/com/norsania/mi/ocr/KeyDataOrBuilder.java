/*
 * Read-only view of key data exposing the key bytes and version, plus message defaults and an
 * initialization check.
 */
package com.norsania.mi.ocr;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

public interface KeyDataOrBuilder
extends MessageOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    ByteString getKeyValue();

    int getVersion();

    @Override
    boolean isInitialized();
}
