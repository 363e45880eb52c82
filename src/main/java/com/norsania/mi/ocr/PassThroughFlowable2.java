/*
 * Relays a source Publisher to each subscriber unchanged. subscribeActual wraps the subscriber in
 * PassThroughSubscriber, which forwards onNext, onError and onComplete downstream and passes
 * request and cancel back upstream.
 */
package com.norsania.mi.ocr;

public final class PassThroughFlowable2<T> extends FlowableWithUpstream<T,T> {

    public PassThroughFlowable2(Publisher<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(new PassThroughSubscriber<T>(subscriber));
    }

    static final class PassThroughSubscriber<T> implements ResultObserver<T>, Subscription {
        final Subscriber<? super T> downstream;

        Subscription upstream;

        PassThroughSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // A subscription is stored, and this wrapper handed downstream, only when
            // SubscriptionHelper2.validate accepts it. request and cancel rely on upstream having
            // been set here first.
            if (SubscriptionHelper2.validate(upstream, subscription)) {
                upstream = subscription;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }
    }
}
