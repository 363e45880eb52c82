/*
 * Delays subscribing to a SingleSource until another source signals. subscribeActual subscribes
 * only to other. Its observer hands itself to the downstream as the Disposable. The first onNext
 * or onComplete from other subscribes source with a ResumeSingleObserver that passes the result on
 * to the downstream. If other fails before that point, the error goes to the downstream and source
 * is never subscribed.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableTakeUntil<T, U> extends Single<T> {
    final SingleSource<T> source;
    final SourceSingle<U> other;

    public ObservableTakeUntil(SingleSource<T> source, SourceSingle<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> t) {
        this.other.subscribe(new TakeUntilOtherObserver<>(t, this.source));
    }

    static final class TakeUntilOtherObserver<T, U> extends AtomicReference<Disposable> implements SourceObserver<U>, Disposable {
        private static final long serialVersionUID = -8565274649390031272L;
        /**
         * The first terminal signal from other sets this, so source is subscribed at most once and
         * later errors go to ErrorPlugins.
         */
        boolean done;
        final SingleObserver<? super T> downstream;
        final SingleSource<T> source;

        TakeUntilOtherObserver(SingleObserver<? super T> t, SingleSource<T> source) {
            this.downstream = t;
            this.source = source;
        }

        @Override
        public void dispose() {
            SubscriptionHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return SubscriptionHelper.isDisposed((Disposable) this.get());
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.source.subscribe(new ResumeSingleObserver<>(this, this.downstream));
            }

        }

        @Override
        public void onError(Throwable e) {
            if (this.done) {
                ErrorPlugins.onError(e);
            } else {
                this.done = true;
                this.downstream.onError(e);
            }

        }

        @Override
        public void onNext(U value) {
            ((Disposable) this.get()).dispose();
            this.onComplete();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The downstream gets this observer as its handle only when SubscriptionHelper.set
            // returns true; dispose then acts on the reference held here.
            if (SubscriptionHelper.set(this, d)) {
                this.downstream.onSubscribe(this);
            }

        }
    }
}
