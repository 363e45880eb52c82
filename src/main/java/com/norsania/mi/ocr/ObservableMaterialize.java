/*
 * Operator that turns every source signal into a Notification2 item. Each value becomes an onNext
 * notification, and completion or an error becomes one final notification followed by a plain
 * onComplete, so downstream never sees onError from this operator. The inner observer is the
 * Disposable handed downstream and delegates dispose and isDisposed to the upstream.
 */
package com.norsania.mi.ocr;

public final class ObservableMaterialize<T> extends AbstractObservableOperator<T, Notification2<T>> {

    public ObservableMaterialize(SourceSingle<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(SourceObserver<? super Notification2<T>> observer) {
        source.subscribe(new MaterializeObserver<T>(observer));
    }

    static final class MaterializeObserver<T> implements SourceObserver<T>, Disposable {
        final SourceObserver<? super Notification2<T>> downstream;

        Disposable upstream;

        MaterializeObserver(SourceObserver<? super Notification2<T>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            Notification2<T> n = Notification2.createOnComplete();
            downstream.onNext(n);
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            Notification2<T> n = Notification2.createOnError(e);
            downstream.onNext(n);
            downstream.onComplete();
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(Notification2.createOnNext(value));
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            // The upstream is kept and downstream is told of the subscription only when
            // SubscriptionHelper.validate accepts the new Disposable against the stored one.
            if (SubscriptionHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                downstream.onSubscribe(this);
            }
        }
    }
}
