/*
 * Subscribes a fresh inner observer to the upstream Publisher for each downstream SingleObserver2
 * and relays one success, error or completion to it. The inner observer is also the Disposable the
 * downstream receives, so any disposing goes through it. Each terminal signal and each dispose
 * clears downstream before anything else reaches it, so after the first of these any later signal
 * is dropped.
 */
package com.norsania.mi.ocr;

public final class SingleToObservable2<T> extends SourceOperator<T, T> {

    public SingleToObservable2(Publisher<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> observer) {
        upstream.subscribe(new SingleToObservableObserver2<>(observer));
    }

    static final class SingleToObservableObserver2<T> implements SingleObserver2<T>, Disposable {
        Disposable upstream;

        SingleObserver2<? super T> downstream;

        SingleToObservableObserver2(SingleObserver2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // Cleared first so a signal that arrives after disposal finds no observer to forward
            // to.
            downstream = null;
            upstream.dispose();
            // From here on, isDisposed reports the marker's state rather than that of the old
            // upstream.
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            SingleObserver2<? super T> observer = downstream;
            if (observer != null) {
                downstream = null;
                observer.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            upstream = DisposableHelper.DISPOSED;
            SingleObserver2<? super T> observer = downstream;
            if (observer != null) {
                downstream = null;
                observer.onError(t);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                // The downstream gets this wrapper rather than d, so disposing it also clears
                // downstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            upstream = DisposableHelper.DISPOSED;
            SingleObserver2<? super T> observer = downstream;
            if (observer != null) {
                downstream = null;
                observer.onSuccess(value);
            }
        }
    }
}
