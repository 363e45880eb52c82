/*
 * Publishes one fixed value: call() returns it synchronously, and each subscriber receives a
 * ConstantSubscription built from itself and that value.
 */
package com.norsania.mi.ocr;

public final class ConstantPublisher<T> extends AbstractResult<T> implements ScalarCallable<T> {
    private final T value;

    public ConstantPublisher(T value) {
        this.value = value;
    }

    @Override
    public T call() {
        return this.value;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber2) {
        subscriber2.onSubscribe(new ConstantSubscription<>(subscriber2, this.value));
    }
}
