/*
 * Passes through every item and error from the source, and if the source completes without
 * emitting any item, subscribes the same observer to the fallback so the fallback's items and
 * completion reach the downstream instead. The operator creates one SwitchIfEmptyObserver per
 * subscription and hands the downstream that observer's arbiter before subscribing upstream. Both
 * the source and the fallback report their handles through onSubscribe into that same arbiter.
 */
package com.norsania.mi.ocr;

public final class ObservableSwitchIfEmpty<T> extends AbstractObservableOperator<T, T> {
    final SourceSingle<? extends T> fallback;

    public ObservableSwitchIfEmpty(SourceSingle<T> source, SourceSingle<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(SourceObserver<? super T> observer) {
        // The downstream gets the arbiter before the source is subscribed, so it holds a handle
        // even if the source emits at once.
        ObservableSwitchIfEmpty.SwitchIfEmptyObserver<T> parent = new ObservableSwitchIfEmpty.SwitchIfEmptyObserver<>(observer, this.fallback);
        observer.onSubscribe(parent.arbiter);
        this.source.subscribe(parent);
    }

    static final class SwitchIfEmptyObserver<T> implements SourceObserver<T> {
        final SourceObserver<? super T> downstream;
        final DisposableReference arbiter;
        final SourceSingle<? extends T> fallbackSource;
        /**
         * Starts true and is cleared by the first item or by the switch to the fallback.
         */
        boolean empty;

        SwitchIfEmptyObserver(SourceObserver<? super T> actual, SourceSingle<? extends T> fallback) {
            this.downstream = actual;
            this.fallbackSource = fallback;
            this.empty = true;
            this.arbiter = new DisposableReference();
        }

        @Override
        public void onNext(T t) {
            if (this.empty) {
                this.empty = false;
            }

            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (this.empty) {
                // Clearing the flag first means the fallback's own onComplete goes downstream, so
                // at most one switch happens even if the fallback is also empty.
                this.empty = false;
                this.fallbackSource.subscribe(this);
            } else {
                this.downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(DisposableHandle s) {
            // After a switch, the fallback's handle arrives here too and is given to the same
            // arbiter the downstream already holds.
            this.arbiter.update(s);
        }
    }
}
