/*
 * Redeclares the four Subscriber callbacks for item type T, fixing their parameter names without
 * adding any behavior.
 */
package com.norsania.mi.ocr;

import org.reactivestreams.Subscription;

public interface ResultObserver<T> extends Subscriber<T> {
    @Override
    void onComplete();

    @Override
    void onError(Throwable error);

    @Override
    void onNext(T item);

    @Override
    void onSubscribe(Subscription subscription);
}
