/*
 * Adapts a SingleSource into an observable: each subscription wraps the downstream observer in an
 * Emitter and subscribes that emitter to the source. The source's success or error then goes
 * downstream through the emitter's complete and error calls.
 */
package com.norsania.mi.ocr;

public final class SingleCreate<T> extends ObservableBase<T> {

    final SingleSource<? extends T> source;

    public SingleCreate(SingleSource<? extends T> source) {
        this.source = source;
    }

    public static <T> SingleObserver<T> create(SourceObserver<? super T> downstream) {
        return new Emitter<T>(downstream);
    }

    @Override
    public void subscribeActual(SourceObserver<? super T> s) {
        source.subscribe(create(s));
    }

    static final class Emitter<T> extends SingleEmitterBase<T> implements SingleObserver<T> {

        private static final long serialVersionUID = 3786543492451018833L;

        Disposable upstream;

        Emitter(SourceObserver<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void dispose() {
            // Needs onSubscribe to have run first; otherwise upstream is null here.
            super.dispose();
            upstream.dispose();
        }

        @Override
        public void onError(Throwable t) {
            error(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Keeps the first upstream that SubscriptionHelper.validate accepts and hands this
            // emitter downstream as its disposable, so disposing downstream reaches upstream too.
            if (SubscriptionHelper.validate(upstream, d)) {
                upstream = d;
                observer.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }
    }
}
