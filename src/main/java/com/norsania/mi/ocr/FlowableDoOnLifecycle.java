/*
 * Wraps a source so that callbacks run when a subscriber subscribes, requests items and cancels;
 * items pass through unchanged. subscribeActual wraps each downstream subscriber in
 * DoOnLifecycleSubscriber, which sits between the source and the subscriber as both a subscriber
 * and a subscription. Its upstream field also serves as a cancelled flag once it holds
 * SubscriptionHelper2.CANCELLED.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

public final class FlowableDoOnLifecycle<T> extends SourceWrapper<T, T> {

    private final Consumer<? super Subscription> onSubscribe;
    private final RequestConsumer onRequest;
    private final Action onCancel;

    public FlowableDoOnLifecycle(AbstractResult<T> source,
                                 Consumer<? super Subscription> onSubscribe, RequestConsumer onRequest, Action onCancel) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onRequest = onRequest;
        this.onCancel = onCancel;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        upstream.subscribe(new DoOnLifecycleSubscriber(s, onSubscribe, onRequest, onCancel));
    }

    static final class DoOnLifecycleSubscriber<T> implements ResultObserver<T>, Subscription {

        final Subscriber<? super T> downstream;

        final Consumer<? super Subscription> onSubscribe;

        final Action onCancel;

        final RequestConsumer onRequest;

        Subscription upstream;

        DoOnLifecycleSubscriber(Subscriber<? super T> actual,
                                Consumer<? super Subscription> onSubscribe,
                                RequestConsumer onRequest,
                                Action onCancel) {
            this.downstream = actual;
            this.onSubscribe = onSubscribe;
            this.onCancel = onCancel;
            this.onRequest = onRequest;
        }

        @Override
        public void onSubscribe(Subscription s) {
            try {
                onSubscribe.accept(s);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                s.cancel();
                upstream = SubscriptionHelper2.CANCELLED;
                EmptySubscription.error(e, downstream);
                return;
            }
            // validate refuses a second subscription once one is already set.
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            // After cancel, a late error is sent to ErrorPlugins.onError instead of downstream.
            if (upstream != SubscriptionHelper2.CANCELLED) {
                downstream.onError(e);
            } else {
                ErrorPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            // A completion that arrives after cancel is dropped.
            if (upstream != SubscriptionHelper2.CANCELLED) {
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            // If the request callback fails, the failure is reported globally and the request is
            // still forwarded upstream.
            try {
                onRequest.accept(n);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                ErrorPlugins.onError(e);
            }
            upstream.request(n);
        }

        @Override
        public void cancel() {
            // The subscription is read before it is marked cancelled, so only the first cancel
            // runs onCancel and cancels the real upstream; later calls do nothing. Errors from
            // onCancel are reported globally and do not block the upstream cancel.
            Subscription current = upstream;
            if (current != SubscriptionHelper2.CANCELLED) {
                upstream = SubscriptionHelper2.CANCELLED;
                try {
                    onCancel.run();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    ErrorPlugins.onError(e);
                }
                current.cancel();
            }
        }
    }
}
