/*
 * Subscribes upstream once for each downstream subscriber, wrapping that subscriber in a
 * ForwardingObserver.
 */
package com.norsania.mi.ocr;

public final class PassThroughFlowable<T> extends AbstractObservableOperator<T, T> {
    public PassThroughFlowable(ObservableBase<T> observableBase) {
        super(observableBase);
    }

    @Override
    protected void subscribeActual(SourceObserver<? super T> observer) {
        this.source.subscribe(new ForwardingObserver<>(observer));
    }
}
