/*
 * Runs the completable first and subscribes to the source only after it completes, then relays the
 * source's success, error or completion to the observer. AndThenObserver watches the completable
 * and is itself the disposable handed downstream. ForwardingObserver then relays the source's
 * signals and passes the source's kr1 to pr1.replace together with AndThenObserver's shared
 * reference. An error from the completable goes straight downstream, and the source is never
 * subscribed.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableAndThenSingle<T> extends es4<T> {

    final h31 completable;
    final pu4<T> source;

    public CompletableAndThenSingle(pu4<T> src, h31 completable) {
        this.source = src;
        this.completable = completable;
    }

    @Override
    protected void subscribeActual(iu4<? super T> observer) {
        // Subscription is lazy: nothing reaches source until the completable signals onComplete.
        completable.subscribe(new AndThenObserver<>(observer, source));
    }

    static final class AndThenObserver<T> extends AtomicReference<kr1> implements RequestObserver, kr1 {

        private static final long serialVersionUID = 703409937383992161L;
        final iu4<? super T> downstream;
        final pu4<T> source;

        AndThenObserver(iu4<? super T> observer, pu4<T> src) {
            this.downstream = observer;
            this.source = src;
        }

        public void dispose() {
            pr1.dispose(this);
        }

        public boolean isDisposed() {
            return pr1.isDisposed(get());
        }

        public void onComplete() {
            source.subscribe(new ForwardingObserver<>(this, downstream));
        }

        public void onError(Throwable e) {
            downstream.onError(e);
        }

        public void onSubscribe(kr1 disposable) {
            if (pr1.setOnce(this, disposable)) {
                // Downstream receives this object, not the completable's kr1, so the handle it
                // holds is the same reference later passed to pr1.replace once the source starts.
                downstream.onSubscribe(this);
            }
        }
    }

    static final class ForwardingObserver<T> implements iu4<T> {

        final iu4<? super T> downstream;
        final AtomicReference<kr1> upstream;

        ForwardingObserver(AtomicReference<kr1> parent, iu4<? super T> observer) {
            this.upstream = parent;
            this.downstream = observer;
        }

        public void onComplete() {
            downstream.onComplete();
        }

        public void onError(Throwable e) {
            downstream.onError(e);
        }

        public void onSubscribe(kr1 disposable) {
            pr1.replace(upstream, disposable);
        }

        public void onSuccess(T t) {
            downstream.onSuccess(t);
        }
    }
}
