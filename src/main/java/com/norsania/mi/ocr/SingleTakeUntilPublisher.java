/*
 * Operator that holds the source's result until a second DataSource signals, then delivers it.
 * TakeUntilMainObserver stores the source's value or error in the shared TakeUntilOtherObserver
 * and only then subscribes to the other source, so that observer decides the final signal. On the
 * other source's first item or its completion, the stored error, value or empty completion goes
 * downstream; on its error, that error is sent, combined with any stored error.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class SingleTakeUntilPublisher<T, U> extends SourceOperator<T,T> {

    final DataSource<U> other;

    public SingleTakeUntilPublisher(Publisher<T> source, DataSource<U> other) {
        super(source);
        this.other = other;
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> observer) {
        upstream.subscribe(new TakeUntilMainObserver<>(observer, other));
    }

    static final class TakeUntilMainObserver<T, U> implements SingleObserver2<T>, Disposable {

        final TakeUntilOtherObserver<T> otherObserver;

        final DataSource<U> source;

        Disposable upstream;

        TakeUntilMainObserver(SingleObserver2<? super T> downstream, DataSource<U> source) {
            // The main observer reaches the downstream only through this object, which also
            // carries the stored result.
            this.otherObserver = new TakeUntilOtherObserver<>(downstream);
            this.source = source;
        }

        void subscribeOther() {
            source.subscribe(otherObserver);
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = SubscriptionHelper.DISPOSED;
            // isDisposed reports true once the other subscription is cancelled, whether by this
            // dispose or by the other source's first item.
            SubscriptionHelper2.cancel(otherObserver);
        }

        @Override
        public boolean isDisposed() {
            return otherObserver.get() == SubscriptionHelper2.CANCELLED;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // A second subscription is refused, and the downstream gets its onSubscribe only for
            // the first.
            if (SubscriptionHelper.validate(upstream, d)) {
                upstream = d;
                otherObserver.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            upstream = SubscriptionHelper.DISPOSED;
            // The result is stored before the other source is subscribed, so it is already set
            // when that source signals.
            otherObserver.value = t;
            subscribeOther();
        }

        @Override
        public void onError(Throwable e) {
            upstream = SubscriptionHelper.DISPOSED;
            otherObserver.error = e;
            subscribeOther();
        }

        @Override
        public void onComplete() {
            upstream = SubscriptionHelper.DISPOSED;
            // An empty source leaves value and error null, which the other observer turns into
            // onComplete.
            subscribeOther();
        }
    }

    static final class TakeUntilOtherObserver<T> extends AtomicReference<Subscription>
            implements ResultObserver<Object> {

        private static final long serialVersionUID = -1215060610805418006L;

        final SingleObserver2<? super T> downstream;

        T value;
        Throwable error;

        TakeUntilOtherObserver(SingleObserver2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Requests without bound, so the first item arrives as soon as the other source has
            // one.
            SubscriptionHelper2.setOnce(this, s, Long.MAX_VALUE);
        }

        @Override
        public void onNext(Object t) {
            Subscription s = get();
            if (s != SubscriptionHelper2.CANCELLED) {
                // Marking cancelled before cancel means later items are ignored and the stored
                // result is delivered only once through onNext.
                lazySet(SubscriptionHelper2.CANCELLED);
                s.cancel();
                onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Example: source failed with A and the other failed with B gives
            // CompositeException(A, B); source succeeded and the other failed with B gives just B,
            // and the stored value is dropped.
            Throwable ex = error;
            if (ex == null) {
                downstream.onError(e);
            } else {
                downstream.onError(new CompositeException(ex, e));
            }
        }

        @Override
        public void onComplete() {
            // A stored error wins over any value; a null value means the source completed empty,
            // so onComplete is sent.
            Throwable ex = error;
            if (ex != null) {
                downstream.onError(ex);
            } else {
                T v = value;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }
}
