/*
 * Emits one Boolean: true as soon as an upstream item passes the predicate, false if upstream
 * completes with none passing; errors are forwarded.
 */
package com.norsania.mi.ocr;

public final class ObservableAny<T> extends UpstreamObservable<T, Boolean> {
    final ItemPredicate<? super T> predicate;

    public ObservableAny(SourceSingle<T> source, ItemPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(SourceObserver<? super Boolean> observer) {
        // Each subscriber gets its own AnyObserver, so the done flag belongs to one subscription.
        source.subscribe(new ObservableAny.AnyObserver<T>(observer, predicate));
    }

    static final class AnyObserver<T> implements SourceObserver<T>, Disposable {
        Disposable upstream;

        final SourceObserver<? super Boolean> downstream;

        final ItemPredicate<? super T> predicate;

        /**
         * Set once a result or error is sent; later items and completions are ignored, and later
         * errors go to ErrorPlugins.
         */
        boolean done;

        AnyObserver(SourceObserver<? super Boolean> actual, ItemPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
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
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            // Completion with no match yields false before completing.
            downstream.onNext(Boolean.FALSE);
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                // Predicate exceptions that get past throwIfFatal dispose upstream first and then
                // go downstream as onError.
                FatalErrors.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }
            if (b) {
                // done is set before disposing, so items already in flight are dropped.
                done = true;
                upstream.dispose();
                downstream.onNext(Boolean.TRUE);
                downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Accepts the upstream Disposable only if validate approves, then hands this observer
            // downstream so disposal reaches upstream.
            if (SubscriptionHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }
    }
}
