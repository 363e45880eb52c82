package com.norsania.mi.ocr;

/**
 * IV 파라미터 정보
 */
public interface IvParameters extends MessageOrBuilder {
    /**
     * IV 크기를 가져옴
     */
    int getIvSize();

    @Override
    com.google.crypto.tink.shaded.protobuf.m0 getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
