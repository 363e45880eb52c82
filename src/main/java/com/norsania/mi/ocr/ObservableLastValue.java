/*
 * Operator that passes on only the last item of the source. Each onNext overwrites the held value,
 * and onComplete emits the held value, if any, and then completes. An error drops the held value
 * and is forwarded. The inner observer is also the Disposable given downstream, so disposing it
 * clears the held value and disposes upstream.
 */
package com.norsania.mi.ocr;

public final class ObservableLastValue<T> extends AbstractObservableOperator<T, T> {
    public ObservableLastValue(SourceSingle<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(SourceObserver<? super T> observer) {
        source.subscribe(new LastValueObserver<T>(observer));
    }

    static final class LastValueObserver<T> implements SourceObserver<T>, Disposable {
        final SourceObserver<? super T> downstream;

        Disposable upstream;

        T lastValue;

        LastValueObserver(SourceObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (SubscriptionHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            lastValue = value;
        }

        @Override
        public void onError(Throwable e) {
            lastValue = null;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            emitLast();
        }

        void emitLast() {
            T v = lastValue;
            // A null held value means no item arrived, so an empty source only completes; e.g.
            // items 1, 2, 3 then completion emit just 3.
            if (v != null) {
                // Cleared before emitting so the delivered item is not kept referenced here.
                lastValue = null;
                downstream.onNext(v);
            }
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            lastValue = null;
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
