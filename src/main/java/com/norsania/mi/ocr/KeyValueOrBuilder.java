/*
 * Read accessors for a protobuf message with a ByteString key value and an int version, using the
 * protobuf types shaded inside Tink.
 */
package com.norsania.mi.ocr;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

public interface KeyValueOrBuilder extends ProtoMessageOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * @return The keyValue.
     */
    ByteString getKeyValue();

    /**
     * @return The version.
     */
    int getVersion();

    @Override
    boolean isInitialized();
}
