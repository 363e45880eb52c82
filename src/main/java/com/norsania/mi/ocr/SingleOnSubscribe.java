package com.norsania.mi.ocr;

/**
 * The work of a Single made by Single.create: it is run for each subscriber and reports its one
 * outcome through the emitter.
 */
public interface SingleOnSubscribe<T> {
    void subscribe(SingleEmitter<T> emitter) throws Exception;
}
