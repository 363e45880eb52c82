/*
 * Keeps only the first value it receives, then calls dispose on c and counts down. An error is
 * kept only if no value arrived before it.
 */
package com.norsania.mi.ocr;

public final class FirstResultObserver<T> extends kx<T> {
    @Override
    public void onError(Throwable error) {
        if (a == null) {
            this.b = error;
        }
        countDown();
    }

    @Override
    public void onNext(T value) {
        if (this.a == null) {
            this.a = value;
            this.c.dispose();
            countDown();
        }
    }
}
