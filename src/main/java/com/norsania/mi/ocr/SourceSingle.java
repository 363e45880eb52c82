package com.norsania.mi.ocr;

/**
 * Anything that can hand values of type T to a SourceObserver.
 */
public interface SourceSingle<T> {

    /**
     * Subscribes the given observer to this source.
     */
    void subscribe(SourceObserver<? super T> completion);

}
