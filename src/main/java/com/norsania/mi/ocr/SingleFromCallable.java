/*
 * Adapts a Callable into a Single2 that runs the callable on each subscription and emits its
 * result once. The observer receives a Disposable first, and the call runs only if that was not
 * disposed. The result is checked with Preconditions2.requireNonNull, and a throwable from the
 * call or check goes to onError, or to ErrorPlugins if the observer disposed meanwhile.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Callable;

public final class SingleFromCallable<T> extends Single2<T> {

    final Callable<? extends T> callable;

    public SingleFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }

        T value;

        try {
            value = Preconditions2.requireNonNull(callable.call(), "The callable returned a null value");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            if (!d.isDisposed()) {
                observer.onError(ex);
            } else {
                ErrorPlugins.onError(ex);
            }
            return;
        }

        if (!d.isDisposed()) {
            observer.onSuccess(value);
        }
    }

}
