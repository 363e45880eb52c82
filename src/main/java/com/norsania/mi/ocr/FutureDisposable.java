/*
 * Wraps a Future as a Disposable whose dispose() cancels it, passing the constructor flag to
 * cancel() to allow or forbid interrupting a running task.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

final class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {
    private static final long serialVersionUID = 6545242830671168775L;
    private final boolean mayInterrupt;

    FutureDisposable(Future<?> future, boolean mayInterrupt) {
        super(future);
        this.mayInterrupt = mayInterrupt;
    }

    @Override
    public void dispose() {
        // getAndSet(null) lets only the first dispose call, even among concurrent ones, cancel the
        // future.
        Future future = (Future) getAndSet(null);
        if (future != null) {
            future.cancel(this.mayInterrupt);
        }
    }

    @Override
    public boolean isDisposed() {
        // Reports disposed after dispose() or once the future has finished on its own.
        Future future = (Future) get();
        return future == null || future.isDone();
    }
}
