/*
 * Subscribes to a source again each time it completes, until a stop condition returns true, and
 * forwards every item to one downstream subscriber. A single SubscriptionArbiter carries the
 * downstream request count across the successive upstream subscriptions, and drain serializes the
 * resubscriptions.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicInteger;

public final class RepeatUntilFlowable<T> extends FlowableWithUpstream<T, T> {
    final BooleanSupplier stopCondition;

    public RepeatUntilFlowable(Publisher<T> source, BooleanSupplier stopCondition) {
        super(source);
        this.stopCondition = stopCondition;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        SubscriptionArbiter arbiter = new SubscriptionArbiter(false);
        // The arbiter is given downstream before the first upstream subscription, so requests made
        // now carry over. The condition is checked only after a completion, so the source is
        // subscribed at least once.
        s.onSubscribe(arbiter);

        new RepeatUntilSubscriber<T>(s, stopCondition, arbiter, upstream).drain();
    }

    static final class RepeatUntilSubscriber<T> extends AtomicInteger implements FlowableSubscriber<T> {

        private static final long serialVersionUID = -7098360935104053232L;

        final Subscriber<? super T> downstream;

        final SubscriptionArbiter arbiter;

        final DataSource<? extends T> source;

        final BooleanSupplier stopCondition;

        long produced;

        RepeatUntilSubscriber(Subscriber<? super T> actual, BooleanSupplier stopCondition, SubscriptionArbiter arbiter, DataSource<? extends T> source) {
            this.downstream = actual;
            this.arbiter = arbiter;
            this.source = source;
            this.stopCondition = stopCondition;
        }

        @Override
        public void onSubscribe(Subscription d) {
            arbiter.setSubscription(d);
        }

        @Override
        public void onNext(T t) {
            // Counts the items of the current round, so drain can deduct them from the arbiter's
            // outstanding requests before the next subscription.
            produced++;

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            boolean b;

            try {
                b = stopCondition.getAsBoolean();
            } catch (Throwable e) {
                // Fatal errors are rethrown. Any other error from the condition ends the stream
                // through onError.
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            if (b) {
                downstream.onComplete();
                return;
            }

            drain();
        }

        void drain() {

            // Only the caller that moves the counter from 0 runs the loop. A completion during a
            // synchronous subscribe only increments the counter, so the loop repeats instead of
            // recursing. For example, with missed at 1 and one extra call, addAndGet gives 1 and
            // one more round runs, then 0 ends the loop.
            if (getAndIncrement() == 0) {

                int missed = 1;

                for (; ; ) {

                    if (arbiter.isCancelled()) {
                        return;
                    }
                    long p = produced;
                    if (p != 0L) {
                        produced = 0L;
                        arbiter.produced(p);
                    }
                    source.subscribe(this);

                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }
            }
        }
    }
}
