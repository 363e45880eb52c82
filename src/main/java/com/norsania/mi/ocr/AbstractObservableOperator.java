package com.norsania.mi.ocr;

/**
 * An observable that works on the values of one upstream source, which each subclass subscribes
 * to in its subscribeActual.
 */
public abstract class AbstractObservableOperator<T, U> extends ObservableBase<U> {

    protected final SourceSingle<T> source;

    AbstractObservableOperator(SourceSingle<T> source) {
        this.source = source;
    }
}
