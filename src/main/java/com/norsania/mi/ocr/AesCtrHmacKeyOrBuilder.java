/*
 * Declares read accessors for a message that pairs an AES-CTR key with an HMAC key and a version
 * number. It also has presence checks for each key and the protobuf default-instance and
 * initialization queries.
 */
package com.norsania.mi.ocr;

import com.google.crypto.tink.proto.AesCtrKey;
import com.google.crypto.tink.proto.HmacKey;

public abstract interface AesCtrHmacKeyOrBuilder extends MessageOrBuilder {

    public abstract boolean hasAesCtrKey();

    public abstract AesCtrKey getAesCtrKey();

    public abstract boolean hasHmacKey();

    public abstract HmacKey getHmacKey();

    public abstract int getVersion();

    @Override
    public abstract com.google.crypto.tink.shaded.protobuf.MessageLite getDefaultInstanceForType();

    @Override
    public abstract boolean isInitialized();
}
