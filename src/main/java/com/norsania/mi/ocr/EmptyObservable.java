/*
 * A singleton source that gives each subscriber a no-op subscription and then completes at once
 * without emitting anything.
 */
package com.norsania.mi.ocr;

final public class EmptyObservable extends AbstractResult<Object> {
    public static final AbstractResult<Object> INSTANCE = new EmptyObservable();

    private EmptyObservable() {
    }

    @Override
    public void subscribeActual(Subscriber<? super Object> subscriber) {
        subscriber.onSubscribe(NoOpSubscription.INSTANCE);
        subscriber.onComplete();
    }
}
