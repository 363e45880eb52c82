package com.norsania.mi.ocr;

/**
 * Base of the sources that give one value, an error or nothing: {@link #subscribe} hands each
 * observer to the subclass's {@link #subscribeActual}.
 */
public abstract class Single<T> {

    public final void subscribe(SingleObserver2<? super T> observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(SingleObserver2<? super T> observer);
}
