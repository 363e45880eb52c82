/*
 * Subscribes a new ContainsObserver to the source for each downstream observer and answers with
 * one Boolean. A success value is compared with the stored value through Preconditions2.equals,
 * and the outcome is emitted. Completion without a value emits false, and an error passes through
 * unchanged. The observer is also handed to the downstream as its Disposable, so disposing it
 * disposes the upstream subscription.
 */
package com.norsania.mi.ocr;

/**
 * Returns a Single that emits a Boolean that indicates whether the source Publisher emitted a
 * specified item.
 *
 * @param <T>
 * the type of items emitted by the Publisher
 */
public final class ContainsSingle<T> extends Single2<Boolean> implements Sourceable<T> {

    final Object value;

    final Publisher<T> source;

    public ContainsSingle(Publisher<T> source, Object value) {
        this.source = source;
        this.value = value;
    }

    @Override public Publisher<T> source() {
        return source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Boolean> observer) {
        source.subscribe(new ContainsObserver(observer, value));
    }

    static final class ContainsObserver
            implements SingleObserver2<Object>, Disposable {

        final SingleObserver<? super Boolean> downstream;

        final Object value;

        Disposable upstream;

        ContainsObserver(SingleObserver<? super Boolean> actual, Object value) {
            this.downstream = actual;
            this.value = value;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream is stored, and the downstream told of the subscription, only when
            // DisposableHelper.validate accepts d against the current upstream.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            // Each terminal callback replaces upstream with DisposableHelper.DISPOSED before it
            // signals downstream.
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(Preconditions2.equals(value, this.value));
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(false);
        }
    }
}
