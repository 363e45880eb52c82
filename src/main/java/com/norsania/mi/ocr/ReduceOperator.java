/*
 * Folds all items of an upstream source into one value with a BiFunction and emits it on
 * completion, or completes empty if none arrived. Each subscriber gets its own ReduceSubscriber,
 * which requests everything, keeps the running value in its inherited value field and marks
 * upstream CANCELLED on error, completion or cancel so later signals are dropped.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.BiFunction;

import org.reactivestreams.Subscription;

public final class ReduceOperator<T> extends SourceWrapper<T, T> {
    final BiFunction<T, T, T> reducer;

    public ReduceOperator(AbstractResult<T> source, BiFunction<T, T, T> reducer) {
        super(source);
        this.reducer = reducer;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> observer) {
        this.upstream.subscribe(new ReduceSubscriber(observer, this.reducer));
    }

    static final class ReduceSubscriber<T> extends DeferredScalarSubscription<T> implements ResultObserver<T> {
        private static final long serialVersionUID = -4663883003264602070L;
        Subscription upstream;

        final BiFunction<T, T, T> reducer;

        ReduceSubscriber(Subscriber<? super T> actual, BiFunction<T, T, T> reducer) {
            super(actual);
            this.reducer = reducer;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);

                // An unbounded request is needed because no result exists until every item is
                // folded.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (upstream == SubscriptionHelper2.CANCELLED) {
                return;
            }
            // The first item is stored as is and later ones are combined: with addition, 1, 2, 3
            // give 1, then 3, then 6.
            T v = value;
            if (v == null) {
                value = t;
            } else {
                try {
                    // A null from the reducer becomes an error, since a null value would read as
                    // no items received.
                    value = Preconditions2.requireNonNull(reducer.apply(v, t), "The reducer returned a null value");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // The field still holds the live subscription here, so onError forwards the
                    // error and only then marks it CANCELLED, after which onNext is ignored.
                    upstream.cancel();
                    onError(ex);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // A signal after termination cannot go downstream, so it is routed to ErrorPlugins.
            if (upstream == SubscriptionHelper2.CANCELLED) {
                ErrorPlugins.onError(t);
                return;
            }
            upstream = SubscriptionHelper2.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            Subscription u = upstream;
            if (u == SubscriptionHelper2.CANCELLED) {
                return;
            }
            upstream = SubscriptionHelper2.CANCELLED;
            T v = value;
            // A null value means no item arrived, so downstream gets a plain completion.
            if (v != null) {
                complete(v);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            upstream.cancel();
            upstream = SubscriptionHelper2.CANCELLED;
        }
    }
}
