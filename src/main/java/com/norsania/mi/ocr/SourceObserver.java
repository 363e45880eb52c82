package com.norsania.mi.ocr;

/**
 * Receives a stream of values after a {@link Disposable} that stops it, then completion or an error.
 */
public interface SourceObserver<T> {

    void onSubscribe(Disposable d);

    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
