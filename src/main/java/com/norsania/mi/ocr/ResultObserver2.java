package com.norsania.mi.ocr;

/**
 * Receives a sequence of values followed by completion or an error.
 */
public interface ResultObserver2<T> {

    void onNext(T data);

    void onError(Throwable error);

    void onComplete();
}
