/*
 * Drops the first n items of an upstream sequence and forwards the rest, plus error and
 * completion, to the downstream subscriber. The skip subscriber sits between both ends and passes
 * downstream's request and cancel calls straight upstream.
 */
package com.norsania.mi.ocr;

import org.reactivestreams.Subscription;

public final class FlowableSkip<T> extends SourceWrapper<T, T> {
    final long count;

    public FlowableSkip(AbstractResult<T> source, long n) {
        super(source);
        this.count = n;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        upstream.subscribe(new SkipSubscriber<T>(subscriber, count));
    }

    static final class SkipSubscriber<T> implements ResultObserver<T>, Subscription {
        final Subscriber<? super T> downstream;

        Subscription upstream;

        long remaining;

        SkipSubscriber(Subscriber<? super T> actual, long n) {
            this.downstream = actual;
            this.remaining = n;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                long n = this.remaining;

                this.upstream = s;
                downstream.onSubscribe(this);

                // upstream is stored before downstream.onSubscribe so that requests made inside
                // that call can be forwarded. The extra n requested here covers the dropped items:
                // with n = 3 and downstream asking for 2, upstream is asked for 5 and the last 2
                // are delivered.
                s.request(n);
            }
        }

        @Override
        public void onNext(T t) {
            // remaining counts down to zero and then stays there, so every later item passes
            // through.
            if (remaining != 0) {
                this.remaining--;
            } else {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            this.upstream.request(n);
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }
    }
}
