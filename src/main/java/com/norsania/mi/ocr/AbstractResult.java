package com.norsania.mi.ocr;

/**
 * Base of the flowable sources of this package: {@link #subscribe} hands each subscriber to
 * {@link #subscribeActual}, which the subclass implements.
 */
public abstract class AbstractResult<T> implements Publisher<T> {

    /** Default prefetch of the operators that buffer values: the "rx2.buffer-size" property, at least 1, else 128. */
    static final int BUFFER_SIZE = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));

    public static int bufferSize() {
        return BUFFER_SIZE;
    }

    @Override
    public final void subscribe(Subscriber<? super T> subscriber) {
        if (subscriber == null) {
            throw new NullPointerException("subscriber is null");
        }
        subscribeActual(subscriber);
    }

    protected abstract void subscribeActual(Subscriber<? super T> subscriber);
}
