package com.norsania.mi.ocr;

/**
 * Base of the read-only views of a proto message and of its builder.
 */
public interface MessageOrBuilder extends MessageLiteOrBuilder {
}
