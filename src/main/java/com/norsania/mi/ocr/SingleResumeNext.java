/*
 * Operator that passes the source's success or error straight through, but when the source
 * completes without a value it subscribes to a fallback and forwards that signal instead.
 * ResumeMainObserver is the one Disposable the downstream sees: its reference holds the upstream
 * disposable, is cleared on completion, then receives the fallback's disposable, so dispose
 * reaches whichever source is active.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleResumeNext<T> extends SourceOperator<T, T> {

    final Publisher<? extends T> fallback;

    public SingleResumeNext(Publisher<T> source, Publisher<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> observer) {
        upstream.subscribe(new ResumeMainObserver<>(observer, fallback));
    }

    static final class ResumeMainObserver<T> extends AtomicReference<Disposable> implements
            SingleObserver2<T>, Disposable {

        private static final long serialVersionUID = -2223459372976438024L;
        final SingleObserver2<? super T> downstream;
        final Publisher<? extends T> fallback;


        ResumeMainObserver(SingleObserver2<? super T> actual, Publisher<? extends T> fallback) {
            this.downstream = actual;
            this.fallback = fallback;
        }

        @Override
        public void dispose() {
            SubscriptionHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return SubscriptionHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first disposable is accepted, so downstream.onSubscribe runs once, with
            // this observer as its handle.
            if (SubscriptionHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // No fallback after disposal. The compareAndSet clears the upstream reference so the
            // fallback observer's setOnce can store its own disposable; if a concurrent dispose
            // replaced the value first, the exchange fails and the fallback is never subscribed.
            Disposable d = get();
            if (d != SubscriptionHelper.DISPOSED) {
                if (compareAndSet(d, null)) {
                    fallback.subscribe(new ResumeFallbackObserver<T>(downstream, this));
                }
            }
        }

        static final class ResumeFallbackObserver<T> implements SingleObserver2<T> {
            final SingleObserver2<? super T> downstream;
            final AtomicReference<Disposable> parent;

            ResumeFallbackObserver(SingleObserver2<? super T> actual,
                                   AtomicReference<Disposable> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Stores the fallback's disposable in the parent so dispose reaches it; the
                // downstream gets no second onSubscribe.
                SubscriptionHelper.setOnce(parent, d);
            }

            @Override
            public void onSuccess(T value) {
                downstream.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                // If the fallback also ends empty, the downstream sees completion with no value.
                downstream.onComplete();
            }
        }
    }
}
