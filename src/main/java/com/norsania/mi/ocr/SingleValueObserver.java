/*
 * Keeps only the first value: it stores it, cancels upstream and releases waiters. An error that
 * arrives after a value goes to ErrorPlugins.
 */
package com.norsania.mi.ocr;

public final class SingleValueObserver<T> extends BlockingSubscriberBase<T> {
    @Override
    public void onError(Throwable error) {
        if (value == null) {
            this.error = error;
        } else {
            ErrorPlugins.onError(error);
        }

        countDown();
    }

    @Override
    public void onNext(T value) {
        if (this.value == null) {
            this.value = value;
            upstream.cancel();
            countDown();
        }

    }
}
