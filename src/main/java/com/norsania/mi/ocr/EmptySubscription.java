package com.norsania.mi.ocr;

import org.reactivestreams.Subscription;

/**
 * The subscription of a source that ends as it is subscribed: requests and cancels change nothing.
 */
public enum EmptySubscription implements Subscription {
    INSTANCE;

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
    }

    /** Subscribes the subscriber and completes it at once. */
    public static void complete(Subscriber<?> subscriber) {
        subscriber.onSubscribe(INSTANCE);
        subscriber.onComplete();
    }

    /** Subscribes the subscriber and hands it the error at once. */
    public static void error(Throwable e, Subscriber<?> subscriber) {
        subscriber.onSubscribe(INSTANCE);
        subscriber.onError(e);
    }
}
