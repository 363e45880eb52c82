/*
 * Callback contract for delivering a success value or an error, with hooks for attaching disposal
 * and cancellation.
 */
package com.norsania.mi.ocr;

public interface SingleEmitter<T> {

    public boolean isDisposed();

    public void onError(Throwable error);

    public void onSuccess(T value);

    public boolean tryOnError(Throwable error);

    public void setCancellable(Cancellable cancellable);

    public void setDisposable(Disposable disposable);

}
