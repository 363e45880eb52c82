/*
 * Turns a source into a completion-only signal. It subscribes, asks for every item, discards each
 * one and forwards just the error or completion to a RequestObserver. The subscriber also serves
 * as the Disposable handed downstream.
 */
package com.norsania.mi.ocr;

import org.reactivestreams.Subscription;

public final class FlowableIgnoreElements<T> extends ErrorObservableBase implements FuseableSource<T> {

    final AbstractResult<T> source;

    public FlowableIgnoreElements(AbstractResult<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(RequestObserver s) {
        source.subscribe(new IgnoreElementsSubscriber<T>(s));
    }

    /**
     * Gives a flowable view of this completion-only source: no items, only completion or error.
     */
    @Override
    public AbstractResult<T> fuseToFlowable() {
        return ErrorPlugins.onAssembly(new FlowableFromSource<T>(this));
    }

    static final class IgnoreElementsSubscriber<T> implements ResultObserver<T>, Disposable {
        final RequestObserver downstream;

        Subscription upstream;

        IgnoreElementsSubscriber(RequestObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Requests Long.MAX_VALUE after handing the disposable downstream, so the source
                // is never held back.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {

        }

        @Override
        public void onError(Throwable t) {
            // Marking CANCELLED on either terminal event makes isDisposed report true afterwards.
            upstream = SubscriptionHelper2.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            upstream = SubscriptionHelper2.CANCELLED;
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper2.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper2.CANCELLED;
        }
    }
}
