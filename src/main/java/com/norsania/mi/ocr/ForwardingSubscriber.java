/*
 * Bridges an upstream handle to a DownstreamSubscriber and acts as its Subscription. A validated
 * onSubscribe stores the handle and passes this object downstream, while errors and completion are
 * forwarded unchanged. cancel disposes the handle, and request does nothing.
 */
package com.norsania.mi.ocr;

import org.reactivestreams.Subscription;

public final class ForwardingSubscriber<T> implements RequestObserver, Subscription {
    final DownstreamSubscriber<? super T> downstream;

    UpstreamHandle upstream;

    public ForwardingSubscriber(DownstreamSubscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void request(long n) {

    }

    @Override
    public void cancel() {
        // Needs onSubscribe to have stored a handle first.
        upstream.dispose();
    }

    @Override
    public void onSubscribe(UpstreamHandle d) {
        if (UpstreamValidator.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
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
}
