/*
 * Gathers every upstream item into a collection made per subscription by a supplier, and signals
 * that collection as one result when upstream completes. subscribeActual creates the collection
 * first and subscribes upstream only if that succeeds. The collecting subscriber requests without
 * bound and drops the collection on error.
 */
package com.norsania.mi.ocr;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.reactivestreams.Subscription;

public final class FlowableToCollection<T, U extends Collection<? super T>> extends SourceWrapper<T, U> {

    final Callable<U> collectionSupplier;

    public FlowableToCollection(AbstractResult<T> source, Callable<U> collectionSupplier) {
        super(source);
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    protected void subscribeActual(Subscriber<? super U> subscriber) {
        U coll;
        try {
            coll = Preconditions2.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            // Fatal throwables are rethrown by throwIfFatal. Any other supplier failure, including
            // a null result rejected by requireNonNull, reaches the subscriber as an error, and
            // upstream is never subscribed.
            Exceptions.throwIfFatal(e);
            EmptySubscription.error(e, subscriber);
            return;
        }

        upstream.subscribe(new ToCollectionSubscriber<T, U>(subscriber, coll));
    }

    static final class ToCollectionSubscriber<T, U extends Collection<? super T>>
            extends DeferredScalarSubscription<U> implements ResultObserver<T>, Subscription {
        private static final long serialVersionUID = -8134157938864266736L;

        Subscription upstream;

        ToCollectionSubscriber(Subscriber<? super U> actual, U collection) {
            super(actual);
            this.value = collection;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);

                // Asks for everything at once because items are buffered, not passed on one by
                // one.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            Collection<? super T> _value = value;
            if (_value != null) {
                _value.add(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Clearing the collection releases it and makes any item that arrives after the error
            // a no-op in onNext.
            value = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            complete(value);
        }

        @Override
        public void cancel() {
            // Cancels the deferred result and also upstream, so production stops.
            super.cancel();
            upstream.cancel();
        }
    }
}
