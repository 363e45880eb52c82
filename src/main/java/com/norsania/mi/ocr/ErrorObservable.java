/*
 * A Single that never emits a value: on subscribe it asks the supplier for a Throwable and signals
 * it to the observer as an error.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Callable;

public final class ErrorObservable<T> extends Single<T> {

    final Callable<? extends Throwable> supplier;

    public ErrorObservable(Callable<? extends Throwable> supplier) {
        this.supplier = supplier;
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> s) {
        Throwable error;

        // The observer gets an already-disposed handle before the error, so onSubscribe still
        // comes first.
        s.onSubscribe(Disposables.disposed());

        try {
            error = Preconditions2.requireNonNull(supplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            // If the supplier throws or returns null, that exception becomes the error delivered.
            error = e;
            Exceptions.throwIfFatal(error);
        }

        s.onError(error);
    }
}
