package com.norsania.mi.ocr;

import org.reactivestreams.Subscription;

/**
 * Receives the values of a {@link Publisher}: first the subscription through which it asks for
 * values, then any number of values, then completion or an error.
 */
public interface Subscriber<T> {

    void onSubscribe(Subscription subscription);

    void onNext(T item);

    void onError(Throwable error);

    void onComplete();
}
