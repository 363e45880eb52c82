/*
 * Read-only view of a message that carries an encrypted keyset as bytes plus optional keyset
 * metadata, which hasKeysetInfo reports.
 */
package com.norsania.mi.ocr;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

public interface EncryptedKeysetInfo extends MessageOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    ByteString getEncryptedKeyset();

    KeysetInfo getKeysetInfo();

    boolean hasKeysetInfo();

    @Override
    boolean isInitialized();
}
