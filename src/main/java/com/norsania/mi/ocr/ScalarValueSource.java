package com.norsania.mi.ocr;

/**
 * Represents a scalar value and emits it to Observers.
 *
 * @param <T> the element type
 */
public final class ScalarValueSource<T> extends ObservableBase<T> implements ScalarSupplier<T> {

    private final T value;

    public ScalarValueSource(T value) {
        this.value = value;
    }

    @Override
    public T call() {
        return value;
    }

    @Override
    protected void subscribeActual(SourceObserver<? super T> observer) {
        // The runnable carries both the observer and the value, so every subscriber gets the same
        // value held at construction.
        ScalarSupport.ScalarRunnable<T> sr = new ScalarSupport.ScalarRunnable<T>(observer, value);
        // onSubscribe runs before run so the observer holds its handle before any value arrives.
        observer.onSubscribe(sr);
        sr.run();
    }
}
