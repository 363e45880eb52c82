package com.norsania.mi.ocr;

/**
 * Base of the sources that give one value or an error: {@link #subscribe} hands each observer to
 * the subclass's {@link #subscribeActual}.
 */
public abstract class Single2<T> implements SingleSource<T> {

    @Override
    public final void subscribe(SingleObserver<? super T> observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(SingleObserver<? super T> observer);
}
