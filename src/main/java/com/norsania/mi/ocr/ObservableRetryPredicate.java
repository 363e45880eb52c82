/*
 * Operator that subscribes to the source again after an error, while retries remain and the
 * predicate accepts that error. Downstream receives one DisposableReference up front; each
 * attempt's Disposable replaces the previous one in it, so disposing downstream cancels the
 * running attempt and stops later ones. Values and completion pass straight through.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Predicate;

import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableRetryPredicate<T> extends AbstractObservableOperator<T, T> {

    final Predicate<? super Throwable> predicate;
    final long times;
    public ObservableRetryPredicate(ObservableBase<T> source,
            long times,
            Predicate<? super Throwable> predicate) {
        super(source);
        this.predicate = predicate;
        this.times = times;
    }

    @Override
    public void subscribeActual(SourceObserver<? super T> child) {
        // Handed to downstream before the first subscription, so it can cancel even between
        // attempts.
        DisposableReference pa = new DisposableReference();
        child.onSubscribe(pa);

        new RetryObserver<T>(child, times, predicate, pa, source).resubscribe();
    }

    static final class RetryObserver<T> extends AtomicInteger implements SourceObserver<T> {

        private static final long serialVersionUID = -7098360935104053232L;

        final SourceObserver<? super T> downstream;

        final SourceSingle<? extends T> source;

        final DisposableReference sequentialDisposable;

        final Predicate<? super Throwable> predicate;

        /**
         * Retries left; Long.MAX_VALUE means unlimited and is never decremented.
         */
        long remaining;

        RetryObserver(SourceObserver<? super T> child, long remaining,
                        Predicate<? super Throwable> predicate, DisposableReference sd,
                        SourceSingle<? extends T> source) {
            this.downstream = child;
            this.sequentialDisposable = sd;
            this.source = source;
            this.predicate = predicate;
            this.remaining = remaining;
        }

        @Override
        public void onSubscribe(Disposable d) {
            sequentialDisposable.replace(d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            // The test uses the count before decrementing: with remaining 2, the first and second
            // errors retry and the third reaches downstream.
            long r = remaining;
            if (r != Long.MAX_VALUE) {
                remaining = r - 1;
            }
            if (r == 0) {
                downstream.onError(e);
                return;
            }

            boolean b;

            try {
                b = predicate.test(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // If the predicate throws, downstream gets a CompositeException holding the
                // original error and the thrown one.
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            if (!b) {
                downstream.onError(e);
                return;
            }

            resubscribe();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        void resubscribe() {
            // The AtomicInteger counts pending work: only the caller that raises it from zero
            // loops, so a retry raised synchronously inside source.subscribe just bumps the count
            // and the running loop subscribes again instead of recursing.
            if (getAndIncrement() == 0) {
                int missed = 1;
                do {
                    if (sequentialDisposable.isDisposed()) {
                        return;
                    }

                    source.subscribe(this);

                    // Subtracts the requests handled in this pass; a nonzero result means more
                    // arrived meanwhile.
                    missed = addAndGet(-missed);
                } while (missed != 0);
            }
        }
    }
}
