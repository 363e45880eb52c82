package com.norsania.mi.ocr;

/**
 * Base of the observable sources: subscribing hands the observer to the subclass's
 * subscribeActual.
 */
public abstract class ObservableBase<T> implements SourceSingle<T> {

    @Override
    public final void subscribe(SourceObserver<? super T> observer) {
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(SourceObserver<? super T> observer);
}
