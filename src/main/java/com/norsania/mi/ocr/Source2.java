package com.norsania.mi.ocr;

/**
 * A source split into a fixed number of parallel rails, each of which feeds one of the subscribers
 * given together to {@link #subscribe(Subscriber[])}.
 */
public abstract class Source2<T> {

    public abstract void subscribe(Subscriber<? super T>[] subscribers);

    /** The number of rails, and so of subscribers that subscribe expects. */
    public abstract int parallelism();

    /**
     * True when there is one subscriber for each rail; otherwise each subscriber gets an
     * IllegalArgumentException.
     */
    protected final boolean validate(Subscriber<?>[] subscribers) {
        int p = parallelism();
        if (subscribers.length != p) {
            Throwable error = new IllegalArgumentException("parallelism = " + p + ", subscribers = " + subscribers.length);
            for (Subscriber<?> subscriber : subscribers) {
                subscriber.onSubscribe(SubscriptionHelper2.CANCELLED);
                subscriber.onError(error);
            }
            return false;
        }
        return true;
    }
}
