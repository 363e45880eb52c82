/*
 * Subscribes an AllObserver to the source that tests each item and sends one Boolean downstream. A
 * failing item produces false and disposes the upstream, while a source that completes with no
 * failure produces true. A done flag drops later signals once a result or error has been sent.
 * Disposing the observer disposes the upstream.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Predicate;

/**
 * Returns a Observable that emits a Boolean that indicates whether all items emitted by the source
 * Observable satisfy a condition.
 *
 * @param <T> the value type of the source observable
 */
public final class ObservableAll<T>  extends AbstractObservableOperator<T, Boolean> {

    final Predicate<? super T> predicate;

    public ObservableAll(SourceSingle<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(SourceObserver<? super Boolean> observer) {
        source.subscribe(new AllObserver<T>(observer, predicate));
    }
    
    static final class AllObserver<T> implements SourceObserver<T>, Disposable {

        final SourceObserver<? super Boolean> downstream;

        final Predicate<? super T> predicate;

        Disposable upstream;

        boolean done;

        AllObserver(SourceObserver<? super Boolean> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream is stored and this observer is handed downstream only when
            // SubscriptionHelper.validate accepts it.
            if (SubscriptionHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);

            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            boolean b;

            // A throwing predicate disposes the upstream and ends with that error through onError,
            // which sets done.
            try {
                b = predicate.test(value);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }

            // For items 2, 4, 5 tested for evenness, 5 fails, so false and completion go
            // downstream at once without waiting for the source.
            if (!b) {
                done = true;
                upstream.dispose();
                downstream.onNext(false);
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error arriving after a result or error was already sent goes to ErrorPlugins, not
            // downstream.
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }

            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            // An empty source reaches here with nothing tested and emits true.
            done = true;
            downstream.onNext(true);
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
