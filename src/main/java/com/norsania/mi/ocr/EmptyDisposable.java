package com.norsania.mi.ocr;

/**
 * Disposables for sources that end, or never emit, as they are subscribed. NEVER is for a source
 * that never signals: disposing it changes nothing.
 */
public enum EmptyDisposable implements Disposable {
    NEVER;

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return false;
    }

    /** Subscribes the observer and completes it at once. */
    public static void complete(SourceObserver<?> observer) {
        observer.onSubscribe(DisposableHelper.DISPOSED);
        observer.onComplete();
    }

    /** Subscribes the observer and hands it the error at once. */
    public static void error(Throwable e, SourceObserver<?> observer) {
        observer.onSubscribe(DisposableHelper.DISPOSED);
        observer.onError(e);
    }

    public static void complete(RequestObserver observer) {
        observer.onSubscribe(DisposableHelper.DISPOSED);
        observer.onComplete();
    }

    public static void error(Throwable e, RequestObserver observer) {
        observer.onSubscribe(DisposableHelper.DISPOSED);
        observer.onError(e);
    }
}
