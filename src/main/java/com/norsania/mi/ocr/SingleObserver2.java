package com.norsania.mi.ocr;

/**
 * Callback for a source that finishes once, with a value, an error or no value at all.
 */
public interface SingleObserver2<T> {

    void onSubscribe(Disposable d);

    void onSuccess(T value);

    void onError(Throwable e);

    void onComplete();
}
