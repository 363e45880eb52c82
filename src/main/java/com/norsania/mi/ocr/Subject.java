package com.norsania.mi.ocr;

import io.reactivex.functions.Consumer;

/**
 * A source that is also an observer: what it receives through onNext/onError/onComplete it hands
 * on to its subscribers (PublishSubject). subscribe(onNext[, onError]) subscribes plain callbacks
 * and returns the Disposable that ends the subscription.
 */
public abstract class Subject<T> extends ObservableBase<T> implements SourceObserver<T> {

    public abstract boolean hasObservers();

    public abstract boolean hasThrowable();

    public abstract boolean hasComplete();

    public abstract Throwable getThrowable();

    public final Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, null);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        CallbackObserver<T> observer = new CallbackObserver<>(onNext, onError);
        subscribe(observer);
        return observer;
    }

    static final class CallbackObserver<T> implements SourceObserver<T>, Disposable {
        final Consumer<? super T> onNext;
        final Consumer<? super Throwable> onError;
        volatile Disposable upstream;
        volatile boolean disposed;

        CallbackObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
            this.onNext = onNext;
            this.onError = onError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            if (disposed) {
                d.dispose();
            }
        }

        @Override
        public void onNext(T value) {
            if (disposed) {
                return;
            }
            try {
                onNext.accept(value);
            } catch (Throwable e) {
                dispose();
                onError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (onError == null) {
                ErrorPlugins.onError(e);
                return;
            }
            try {
                onError.accept(e);
            } catch (Throwable inner) {
                ErrorPlugins.onError(inner);
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void dispose() {
            disposed = true;
            Disposable d = upstream;
            if (d != null) {
                d.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
