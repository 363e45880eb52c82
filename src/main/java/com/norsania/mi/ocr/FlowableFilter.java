/*
 * Stream operator that forwards upstream items while a predicate accepts them and completes at the
 * first rejected item, so it behaves as take-while. subscribeActual wraps each downstream
 * subscriber in a FilterSubscriber. That wrapper passes request and cancel straight to upstream,
 * and its done flag lets at most one terminal signal reach downstream.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Predicate;

import org.reactivestreams.Subscription;

public final class FlowableFilter<T> extends SourceWrapper<T, T> {
    final Predicate<? super T> predicate;

    public FlowableFilter(AbstractResult<T> source, Predicate<? super T> predicate2) {
        super(source);
        this.predicate = predicate2;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        this.upstream.subscribe(new FilterSubscriber(subscriber, this.predicate));
    }

    static final class FilterSubscriber<T> implements ResultObserver<T>, Subscription {
        /**
         * Set once the stream has terminated; afterwards items are ignored and errors are
         * diverted.
         */
        boolean done;
        final Subscriber<? super T> downstream;
        final Predicate<? super T> predicate;
        Subscription upstream;

        FilterSubscriber(Subscriber<? super T> subscriber, Predicate<? super T> predicate2) {
            this.downstream = subscriber;
            this.predicate = predicate2;
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable th) {
            if (this.done) {
                // A late error cannot go downstream without breaking the single-terminal rule, so
                // ErrorPlugins receives it.
                ErrorPlugins.onError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                boolean passed;
                try {
                    passed = this.predicate.test(t);
                } catch (Throwable th) {
                    // Fatal errors go to Exceptions.throwIfFatal; any other predicate failure
                    // cancels upstream and then ends the stream through onError.
                    Exceptions.throwIfFatal(th);
                    this.upstream.cancel();
                    onError(th);
                    return;
                }
                if (passed) {
                    this.downstream.onNext(t);
                    return;
                }
                // First rejected item ends the stream
                this.done = true;
                // Upstream is cancelled before completing so no further items arrive. Example with
                // predicate x < 4 and items 1, 2, 5, 3: downstream gets 1 and 2, then completion
                // on 5, and 3 never arrives.
                this.upstream.cancel();
                this.downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Only a subscription accepted by validate is stored; downstream then gets this
            // wrapper, so its demand and cancellation pass through.
            if (SubscriptionHelper2.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            // Demand passes through unchanged because every accepted item is emitted one-for-one,
            // and a rejected item ends the stream.
            this.upstream.request(n);
        }
    }
}
