/*
 * Extends Observer2 with disposal state, a serialize method and hooks for attaching a Cancellable
 * or a Disposable, alongside onNext, onComplete and onError.
 */
package com.norsania.mi.ocr;

public interface Emitter<T> extends Observer2<T> {
    boolean isDisposed();

    @Override
    void onNext(Object value);

    @Override
    void onComplete();

    @Override
    void onError(Throwable error);

    Emitter<T> serialize();

    void setCancellable(Cancellable c);

    void setDisposable(Disposable d);

    boolean tryOnError(Throwable error);

}
