/*
 * Single that runs a callable on subscription and reports its result: a non-null value goes to
 * onSuccess, null to onComplete and a thrown exception to onError. The disposable given to the
 * observer is checked before the call, after a failure and before delivery, so disposing inside
 * onSubscribe skips the call. call() runs the callable directly, outside any subscription.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Callable;

public final class SingleFromCallable2<T> extends Single<T> implements Callable<T> {

    final Callable<? extends T> callable;

    public SingleFromCallable2(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public T call() throws Exception {
        return callable.call();
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (!d.isDisposed()) {
            T value;

            try {
                value = callable.call();
            } catch (Throwable ex) {
                // Fatal errors are rethrown here; others after disposal go to
                // RxJavaPlugins.onError instead of the observer.
                Exceptions.throwIfFatal(ex);
                if (!d.isDisposed()) {
                    observer.onError(ex);
                } else {
                    RxJavaPlugins.onError(ex);
                }
                return;
            }

            if (!d.isDisposed()) {
                if (value == null) {
                    observer.onComplete();
                } else {
                    observer.onSuccess(value);
                }
            }
        }
    }
}
