/*
 * Wraps a Future as a Single: on subscription it blocks the subscribing thread on the future, then
 * reports a value, a completion or a failure to the observer. The empty disposable given to the
 * observer lets it suppress delivery, but it is checked only before and after the wait, so it
 * cannot end the wait early.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class FutureSingle<T> extends Single<T> {
    final Future<? extends T> future;
    final long timeout;
    final TimeUnit unit;

    public FutureSingle(Future<? extends T> future, long timeout, TimeUnit unit) {
        this.future = future;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> observer) {
        Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        if (!disposable.isDisposed()) {
            Object result;
            try {
                // A timeout of zero or less waits without limit; otherwise a TimeoutException
                // after that many units is caught below and sent to onError.
                if (timeout <= 0L) {
                    result = future.get();
                } else {
                    result = future.get(timeout, unit);
                }
            } catch (Throwable e) {
                Throwable unwrapped = e;
                if (unwrapped instanceof ExecutionException) {
                    // Takes the cause so the observer sees the future's own failure rather than
                    // the ExecutionException wrapper.
                    unwrapped = unwrapped.getCause();
                }
                Exceptions.throwIfFatal(unwrapped);
                if (!disposable.isDisposed()) {
                    observer.onError(unwrapped);
                }
                return;
            }
            if (!disposable.isDisposed()) {
                // A null result completes without a value
                if (result == null) {
                    observer.onComplete();
                } else {
                    observer.onSuccess((T) result);
                }
            }
        }
    }
}
