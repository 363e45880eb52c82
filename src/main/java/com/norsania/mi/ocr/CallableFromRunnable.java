/*
 * Runs a Runnable either as a Callable that returns null or as a Single whose subscriber gets
 * onComplete after the task finishes, or onError if the task throws.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Callable;

public final class CallableFromRunnable<T> extends Single<T> implements Callable<T> {

    final Runnable task;

    public CallableFromRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public T call() {
        task.run();
        return null;
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        // Disposing inside onSubscribe stops the task from running at all.
        if (d.isDisposed()) {
            return;
        }
        try {
            task.run();
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (!d.isDisposed()) {
                observer.onError(t);
            } else {
                // Once disposed, the error goes to RxJavaPlugins.onError instead of the
                // subscriber.
                RxJavaPlugins.onError(t);
            }
            return;
        }

        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
