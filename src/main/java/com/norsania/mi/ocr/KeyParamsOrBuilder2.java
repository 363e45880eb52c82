/*
 * Read-only accessor view of a key-parameters protobuf message: key size, optional params and an
 * initialization check.
 */
package com.norsania.mi.ocr;

import com.google.crypto.tink.shaded.protobuf.MessageLite;

public interface KeyParamsOrBuilder2 extends ProtoOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    int getKeySize();

    KeyParams getParams();

    boolean hasParams();

    @Override
    boolean isInitialized();
}
