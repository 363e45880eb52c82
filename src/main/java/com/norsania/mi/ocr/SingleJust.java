package com.norsania.mi.ocr;

/**
 * Single that hands every subscriber an already-disposed handle, then the stored value at once. A
 * null value is not checked.
 */
public final class SingleJust<T> extends Single2<T> {

    final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // No need for checks here
        observer.onSubscribe(Disposables.disposed());
        observer.onSuccess(value);
    }
}
