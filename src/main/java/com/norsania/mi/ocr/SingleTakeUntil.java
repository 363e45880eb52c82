/*
 * Relays the upstream result to the downstream observer unless a second source signals first, in
 * which case downstream just completes, or fails if that source errors. Both paths race on the
 * observer's atomic reference: whichever swaps in DISPOSED first delivers its signal, and the
 * loser is dropped or, for an error, sent to RxJavaPlugins.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleTakeUntil<T, U> extends SourceOperator<T, T> {
    final Publisher<U> other;

    public SingleTakeUntil(Publisher<T> source, Publisher<U> other) {
        super(source);
        this.other = other;
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> downstream) {
        TakeUntilObserver takeUntilObserver = new TakeUntilObserver(downstream);
        // Downstream gets the observer before either source is subscribed, so it can cancel both;
        // the other source is subscribed first, so it can end the operation before upstream even
        // starts.
        downstream.onSubscribe(takeUntilObserver);
        other.subscribe(takeUntilObserver.otherObserver);
        upstream.subscribe(takeUntilObserver);
    }

    static final class TakeUntilObserver<T, U> extends AtomicReference<Disposable>
        implements SingleObserver2<T>, Disposable {
        private static final long serialVersionUID = -2187421758664251153L;
        final SingleObserver2<? super T> downstream;
        final OtherObserver<U> otherObserver;

        TakeUntilObserver(SingleObserver2<? super T> downstream) {
            this.downstream = downstream;
            this.otherObserver = new OtherObserver<>(this);
        }

        void complete() {
            // Completes downstream only when dispose reports that this call ended the observer, so
            // a signal from the other source after upstream has finished is dropped.
            if (DisposableHelper.dispose(this)) {
                downstream.onComplete();
            }
        }

        void fail(Throwable throwable) {
            if (DisposableHelper.dispose(this)) {
                downstream.onError(throwable);
            } else {
                // Downstream has already had a terminal signal, so the late error goes to the
                // global handler instead of being lost.
                RxJavaPlugins.onError(throwable);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            DisposableHelper.dispose(otherObserver);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            DisposableHelper.dispose(otherObserver);
            // getAndSet makes the terminal signal exclusive: only the caller that finds a previous
            // value other than DISPOSED forwards it, whether that is this upstream path or
            // complete and fail from the other source.
            if ((Disposable)getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            DisposableHelper.dispose(otherObserver);
            if ((Disposable)getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onError(throwable);
            } else {
                RxJavaPlugins.onError(throwable);
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            DisposableHelper.setOnce(this, disposable);
        }

        @Override
        public void onSuccess(T value) {
            DisposableHelper.dispose(otherObserver);
            if ((Disposable)getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onSuccess(value);
            }
        }

        static final class OtherObserver<U> extends AtomicReference<Disposable>
            implements SingleObserver2<U> {
            private static final long serialVersionUID = -1266041316834525931L;
            final TakeUntilObserver<?, U> parent;

            OtherObserver(TakeUntilObserver<?, U> parent) {
                this.parent = parent;
            }

            @Override
            public void onComplete() {
                parent.complete();
            }

            @Override
            public void onError(Throwable throwable) {
                parent.fail(throwable);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                DisposableHelper.setOnce(this, disposable);
            }

            /**
             * Any value from the other source ends the operation exactly as its completion does;
             * the value itself is ignored.
             */
            @Override
            public void onSuccess(Object value) {
                parent.complete();
            }
        }
    }
}
