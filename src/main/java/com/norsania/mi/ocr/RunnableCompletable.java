/*
 * Wraps an Action as a Single that runs the action for each subscriber and signals completion, or
 * the action's error. The subscriber gets a fresh empty Disposable before the action runs. If the
 * subscriber disposes it, the action is skipped or its result is dropped, and an error then goes
 * to ErrorPlugins instead. call() runs the action directly and returns null.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Wraps a {@link Action} instance and calls its run() method for each
 * individual {@link SingleObserver2}.
 *
 * @param <T> the value type
 */
public final class RunnableCompletable<T> extends Single<T> implements Callable<T> {
    final Action action;

    public RunnableCompletable(Action action) {
        this.action = action;
    }

    @Override
    public T call() throws InterruptedException, ExecutionException {
        action.run();
        return null;
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (!d.isDisposed()) {
            try {
                action.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Disposal during run() routes the error to the global handler, because the
                // observer must not be signalled after disposing.
                if (!d.isDisposed()) {
                    observer.onError(e);
                } else {
                    ErrorPlugins.onError(e);
                }
                return;
            }
            if (!d.isDisposed()) {
                observer.onComplete();
            }
        }
    }
}
