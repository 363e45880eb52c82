/*
 * Relays items from a source and, when the source completes, subscribes the same subscriber to a
 * fallback and relays its items too. Completion switches to the fallback whether or not the source
 * emitted anything. SwitchIfEmptySubscriber is the observer for both stages and the Subscription
 * given downstream. The source arrives through onSubscribe(Disposable), and the fallback's
 * subscription through onSubscribe(Subscription). Downstream requests go through the shared
 * requested counter and the subscription stored in this AtomicReference.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class SwitchIfEmptyObservable<R> extends AbstractResult<R> {
    final DataSource<? extends R> fallback;
    final Source source;

    public SwitchIfEmptyObservable(Source source, DataSource<? extends R> fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> downstream) {
        // Each subscribe creates a fresh subscriber, so the one-shot switch is tracked per
        // subscriber.
        this.source.subscribe(new SwitchIfEmptySubscriber<>(downstream, this.fallback));
    }

    static final class SwitchIfEmptySubscriber<R> extends AtomicReference<Subscription> implements ResultObserver<R>, RequestObserver, Subscription {
        private static final long serialVersionUID = -8948264376121066672L;
        final Subscriber<? super R> downstream;
        /**
         * Non-final so it can be cleared once used, which limits each subscriber to one fallback
         * subscription.
         */
        DataSource<? extends R> fallback;
        final AtomicLong requested;
        Disposable upstream;

        SwitchIfEmptySubscriber(Subscriber<? super R> actual, DataSource<? extends R> other) {
            this.downstream = actual;
            this.fallback = other;
            this.requested = new AtomicLong();
        }

        @Override
        public void onSubscribe(Subscription s) {
            SubscriptionHelper2.deferredSetOnce(this, this.requested, s);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // upstream is stored, and this object handed downstream, only when validate accepts d.
            if (SubscriptionHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(R t) {
            this.downstream.onNext(t);
        }

        // The first completion switches to the fallback; the fallback's completion ends the stream
        @Override
        public void onComplete() {
            DataSource<? extends R> p = this.fallback;
            if (p == null) {
                this.downstream.onComplete();
                return;
            }
            // Clearing before subscribing means a fallback that completes synchronously reaches
            // the null branch and completes downstream.
            this.fallback = null;
            p.subscribe(this);
        }

        @Override
        public void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void request(long n) {
            SubscriptionHelper2.deferredRequest(this, this.requested, n);
        }

        @Override
        public void cancel() {
            // Disposes the source and then cancels whatever fallback subscription this reference
            // holds.
            this.upstream.dispose();
            SubscriptionHelper2.cancel(this);
        }
    }
}
