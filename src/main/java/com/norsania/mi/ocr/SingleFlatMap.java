/*
 * Maps the source's success value to a SingleSource through mapper, subscribes to it, and forwards
 * that inner source's success or error downstream. The outer observer is an AtomicReference
 * holding the current Disposable. It first holds the source's Disposable, which the inner observer
 * later replaces with its own. Because the outer observer is the Disposable given downstream,
 * disposing from downstream cancels whichever stage is active. An error or completion from the
 * source passes straight through without calling mapper.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleFlatMap<T, R> extends Single<R> {
    final Publisher<T> source;
    final Function<? super T, ? extends SingleSource<? extends R>> mapper;

    public SingleFlatMap(Publisher<T> publisher, Function<? super T, ? extends SingleSource<? extends R>> function) {
        this.source = publisher;
        this.mapper = function;
    }

    static final class FlatMapSingleObserver<T, R> extends AtomicReference<Disposable> implements SingleObserver2<T>, Disposable {
        private static final long serialVersionUID = 4827726964688405508L;
        final SingleObserver2<? super R> downstream;
        final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        @Override // com.norsania.mi.ocr.Disposable
        public boolean isDisposed() {
            return SubscriptionHelper.isDisposed(get());
        }

        FlatMapSingleObserver(SingleObserver2<? super R> observer, Function<? super T, ? extends SingleSource<? extends R>> function) {
            this.downstream = observer;
            this.mapper = function;
        }

        @Override // com.norsania.mi.ocr.Disposable
        public void dispose() {
            SubscriptionHelper.dispose(this);
        }

        @Override // com.norsania.mi.ocr.SingleObserver2
        public void onSubscribe(Disposable disposable) {
            // setOnce accepts only the first Disposable, and downstream is handed only once that
            // store succeeds.
            if (SubscriptionHelper.setOnce(this, disposable)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override // com.norsania.mi.ocr.SingleObserver2
        public void onSuccess(T t) {
            SingleSource singleSource;
            try {
                // A mapper that throws or returns null is routed to onError instead of
                // subscribing, so downstream gets that error.
                singleSource = Preconditions2.requireNonNull(this.mapper.apply(t), "The mapper returned a null SingleSource");
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                onError(th);
                return;
            }
            // The inner observer gets this reference as its parent, so its onSubscribe swaps the
            // inner Disposable into it.
            singleSource.subscribe(new InnerSingleObserver<>(this, this.downstream));
        }

        @Override // com.norsania.mi.ocr.SingleObserver2
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override // com.norsania.mi.ocr.SingleObserver2
        public void onComplete() {
            this.downstream.onComplete();
        }
    }

    @Override // com.norsania.mi.ocr.Single
    protected void subscribeActual(SingleObserver2<? super R> observer) {
        this.source.subscribe(new FlatMapSingleObserver<>(observer, this.mapper));
    }

    /**
     * Forwards the inner source's result straight to the outer downstream and holds no state of
     * its own besides the shared parent reference.
     */
    static final class InnerSingleObserver<R> implements SingleObserver<R> {
        final SingleObserver2<? super R> downstream;
        final AtomicReference<Disposable> parent;

        InnerSingleObserver(AtomicReference<Disposable> atomicReference, SingleObserver2<? super R> observer) {
            this.parent = atomicReference;
            this.downstream = observer;
        }

        @Override // com.norsania.mi.ocr.SingleObserver
        public void onSubscribe(Disposable disposable) {
            // Unlike setOnce in the outer observer, replace overwrites the Disposable already
            // stored there.
            SubscriptionHelper.replace(this.parent, disposable);
        }

        @Override // com.norsania.mi.ocr.SingleObserver
        public void onSuccess(R r) {
            this.downstream.onSuccess(r);
        }

        @Override // com.norsania.mi.ocr.SingleObserver
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }
    }
}
