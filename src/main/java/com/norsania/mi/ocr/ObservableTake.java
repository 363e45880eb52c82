/*
 * Forwards at most limit items from a SourceSingle, then completes downstream and disposes the
 * upstream. TakeSubscriber keeps a remaining count and a done flag. After completion or an error,
 * later items are dropped and later errors go to ErrorPlugins.
 */
package com.norsania.mi.ocr;

public final class ObservableTake<T> extends AbstractObservableOperator<T, T> {
    final long limit;

    public ObservableTake(SourceSingle<T> source, long limit) {
        super(source);
        this.limit = limit;
    }

    @Override
    protected void subscribeActual(SourceObserver<? super T> t) {
        source.subscribe(new TakeSubscriber<>(t, limit));
    }

    static final class TakeSubscriber<T> implements SourceObserver<T>, Disposable {
      final SourceObserver<? super T> downstream;


        /**
         * Decremented on every item while not done, and an item passes only when the count before
         * the decrement is positive.
         */
        long remaining;

        Disposable upstream;

        /**
         * Set once a terminal signal is sent, so downstream receives at most one onComplete or
         * onError.
         */
        boolean done;

        TakeSubscriber(SourceObserver<? super T> actual, long limit) {
            this.downstream = actual;
            this.remaining = limit;
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;

                // With limit 0 the upstream is disposed at once, and downstream is never given
                // this subscriber as its Disposable.
                if (remaining == 0L) {
                    done = true;
                    s.dispose();
                    EmptyDisposable.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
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
        public void onNext(T t) {
            if (!done) {
                long r = remaining;
                remaining = r - 1L;
                if (r > 0) {
                    // Computed before forwarding: with limit 2, the second item sees r = 1 and
                    // leaves remaining at 0, so it is forwarded and then onComplete runs.
                    boolean stop = remaining == 0L;
                    downstream.onNext(t);
                    if (stop) {
                        onComplete();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
            upstream.dispose();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
        }
    }
}
