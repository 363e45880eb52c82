/*
 * Subscribes to a wrapped single source and passes its success or error straight to the subscriber
 * through a per-subscription observer. The wrapper hands itself to the downstream as the
 * Disposable, so dispose and isDisposed reach the upstream Disposable received in onSubscribe.
 */
package com.norsania.mi.ocr;

public final class SingleToObservable<T> extends Single2<T> {
    final SingleSource<? extends T> source;

    static final class SingleToObservableObserver<T> implements SingleObserver<T>, Disposable {
        final SingleObserver<? super T> downstream;

        Disposable upstream;

        SingleToObservableObserver(SingleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream is stored, and the downstream told of the subscription, only when
            // DisposableValidator accepts d given the current upstream.
            if (DisposableValidator.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }

    public SingleToObservable(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // Each subscription gets its own wrapper, so subscribers share no state.
        source.subscribe(new SingleToObservableObserver<T>(observer));
    }
}
