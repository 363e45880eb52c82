/*
 * Observable source that holds one Throwable and, on every subscription, passes it with the
 * observer to NoopDisposables.error.
 */
package com.norsania.mi.ocr;

public final class ErrorObservable2 extends ErrorObservableBase {
    final Throwable error;

    public ErrorObservable2(Throwable error2) {
        this.error = error2;
    }

    @Override
    protected void subscribeActual(RequestObserver observer) {
        NoopDisposables.error(this.error, observer);
    }
}
