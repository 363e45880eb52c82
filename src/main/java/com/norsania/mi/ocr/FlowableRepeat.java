/*
 * Re-subscribes to a wrapped source each time it completes, until a number of subscriptions is
 * used up, and passes every item and any error straight to one downstream subscriber.
 * subscribeActual gives the subscriber a single SubscriptionArbiter, so downstream requests and
 * cancellation carry across each new upstream subscription. RepeatSubscriber counts the items of
 * each round and reports them to the arbiter before subscribing again.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Repeatedly subscribes to the source for the specified number of times.
 *
 * @param <T> the value type
 */
public final class FlowableRepeat<T> extends SourceWrapper<T, T> {
    final long count;

    public FlowableRepeat(AbstractResult<T> source, long count) {
        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        SubscriptionArbiter sa = new SubscriptionArbiter(false);
        s.onSubscribe(sa);

        long c = count;
        // Remaining is count minus one because the first subscription starts here; Long.MAX_VALUE
        // is passed unchanged and means repeat forever. With count 3, remaining starts at 2, which
        // gives three subscriptions in all.
        RepeatSubscriber<T> rs = new RepeatSubscriber<T>(s, c != Long.MAX_VALUE ? c - 1 : Long.MAX_VALUE, sa, upstream);
        rs.resubscribe();
    }

    static final class RepeatSubscriber<T> extends AtomicInteger implements ResultObserver<T> {

        private static final long serialVersionUID = -7098360935104053232L;
        final Subscriber<? super T> downstream;
        final SubscriptionArbiter upstreamArbiter;
        final DataSource<? extends T> source;

        long remaining;

        long produced;

        RepeatSubscriber(Subscriber<? super T> downstream, long remaining, SubscriptionArbiter upstreamArbiter, DataSource<? extends T> source) {
            this.downstream = downstream;
            this.upstreamArbiter = upstreamArbiter;
            this.source = source;
            this.remaining = remaining;
        }

        @Override
        public void onSubscribe(Subscription s) {
            upstreamArbiter.setSubscription(s);
        }

        @Override
        public void onNext(T t) {
            produced++;
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // The check uses the value from before the decrement, so a remaining of 0 ends the
            // repeat; Long.MAX_VALUE is never decremented, so it never reaches zero.
            long r = remaining;
            if (r != Long.MAX_VALUE) {
                remaining = r - 1;
            }
            if (r != 0) {
                resubscribe();
            } else {
                downstream.onComplete();
            }
        }

        void resubscribe() {
            // The AtomicInteger value counts pending resubscribe requests, and only the caller
            // that raises it from zero runs the loop. A source that completes synchronously inside
            // subscribe therefore only bumps the counter, and the running loop takes another pass
            // instead of recursing.
            if (getAndIncrement() == 0) {
                int missed = 1;
                for (;;) {

                    if (upstreamArbiter.isCancelled()) {
                        return;
                    }

                    // Items already delivered are subtracted from the arbiter's outstanding
                    // request, so the next upstream is asked only for what remains.
                    long p = produced;
                    if (p != 0L) {
                        produced = 0L;
                        upstreamArbiter.produced(p);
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
