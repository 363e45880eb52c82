/*
 * Produces the Throwable to signal each time subscribeActual runs, by calling the supplied
 * Callable, then delivers it to the observer through DisposableHelper.error.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Callable;

public final class CallableErrorCompletable extends ErrorObservableBase {
    final Callable<? extends Throwable> errorSupplier;

    public CallableErrorCompletable(Callable<? extends Throwable> callable) {
        this.errorSupplier = callable;
    }

    @Override
    protected void subscribeActual(RequestObserver requestObserver) {
        Throwable t;
        try {
            t = Preconditions2.requireNonNull(this.errorSupplier.call(),
                    "The error returned is null");
        } catch (Throwable th) {
            // When the Callable throws, its exception becomes the error to deliver, after
            // Exceptions.throwIfFatal gets a chance to rethrow it.
            t = th;
            Exceptions.throwIfFatal(t);
        }
        DisposableHelper.error(t, requestObserver);
    }
}
