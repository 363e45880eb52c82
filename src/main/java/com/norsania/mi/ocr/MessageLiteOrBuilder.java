package com.norsania.mi.ocr;

/**
 * Gives access to a message's default instance and its initialization state.
 */
public interface MessageLiteOrBuilder {
    /**
     * Get an instance of the type with all fields set to their default values.
     */
    com.google.crypto.tink.shaded.protobuf.MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
