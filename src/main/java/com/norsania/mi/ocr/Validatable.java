package com.norsania.mi.ocr;

/**
 * 객체 유효성 검증을 위한 인터페이스
 */
public interface Validatable {

    /**
     * 객체 활성 여부
     */
    boolean isValid();
}
