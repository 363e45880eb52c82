/*
 * Adapts a SourceSingle into an ObservableBase by forwarding each subscription straight to the
 * wrapped source.
 */
package com.norsania.mi.ocr;

public final class SourceObservable<T> extends ObservableBase<T> {

    final SourceSingle<T> source;

    public SourceObservable(SourceSingle<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SourceObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
