/*
 * Extends MessageOrBuilder with a tag size and narrows the default-instance return type.
 */
package com.norsania.mi.ocr;

public interface TaggedProtoMessage extends MessageOrBuilder {

	@Override
	boolean isInitialized();

	@Override
	com.google.crypto.tink.shaded.protobuf.m0 getDefaultInstanceForType();

	int getTagSize();
}
