/*
 * Emits a single Boolean that tells whether every item of a source passes a predicate. On
 * subscribe, an AllMatchObserver joins the source and downstream. The first item that fails ends
 * the stream early with false and disposes the source. A source that completes with no failure
 * gives true, so an empty source also gives true. A predicate that throws disposes the source and
 * sends the error downstream. fuseToObservable offers the same check as an ObservableAll instead
 * of a single result.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Predicate;

public final class MaybeAllMatch<T> extends Single2<Boolean> implements FuseToObservable<Boolean> {
    final SourceSingle<T> source;
    final Predicate<? super T> predicate;

    /**
     * Forwards dispose and isDisposed to the upstream, so it needs onSubscribe to have set
     * upstream before either is called.
     */
    static final class AllMatchObserver<T> implements SourceObserver<T>, Disposable {
        Disposable upstream;
        /**
         * Set once a result or error has gone downstream, so later signals from the source are
         * dropped.
         */
        boolean done;
        final SingleObserver<? super Boolean> downstream;
        final Predicate<? super T> predicate;

        AllMatchObserver(SingleObserver<? super Boolean> singleObserver, Predicate<? super T> predicate2) {
            this.downstream = singleObserver;
            this.predicate = predicate2;
        }

        @Override // com.norsania.mi.ocr.Disposable
        public void dispose() {
            this.upstream.dispose();
        }

        @Override // com.norsania.mi.ocr.Disposable
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override // com.norsania.mi.ocr.SourceObserver
        public void onComplete() {
            // Reached only if no item failed. For items 2 and 4 with an even test, both pass and
            // completion sends TRUE.
            if (this.done) {
                return;
            }
            this.done = true;
            this.downstream.onSuccess(Boolean.TRUE);
        }

        @Override // com.norsania.mi.ocr.SourceObserver
        public void onError(Throwable th) {
            // A second error can't go downstream after a result, so it is sent to the global error
            // handler.
            if (this.done) {
                ErrorPlugins.onError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override // com.norsania.mi.ocr.SourceObserver
        public void onNext(T t) {
            if (this.done) {
                return;
            }
            boolean test;
            // The source is disposed before reporting so no more items arrive, and onError sets
            // done, which blocks a later completion.
            try {
                test = this.predicate.test(t);
            } catch (Throwable th) {
                // Fatal errors are rethrown here instead of being delivered as an onError signal.
                Exceptions.throwIfFatal(th);
                this.upstream.dispose();
                onError(th);
                return;
            }
            // For items 2, 4, 5 with an even test, 5 fails: done is set, the source is disposed
            // and FALSE is sent, and the later onComplete is ignored.
            if (!test) {
                this.done = true;
                this.upstream.dispose();
                this.downstream.onSuccess(Boolean.FALSE);
            }
        }

        @Override // com.norsania.mi.ocr.SourceObserver
        public void onSubscribe(Disposable disposable) {
            // Accepts the disposable only if validate approves it against the current upstream;
            // only then is this observer handed downstream.
            if (SubscriptionHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }

    public MaybeAllMatch(SourceSingle<T> sourceSingle, Predicate<? super T> predicate2) {
        this.source = sourceSingle;
        this.predicate = predicate2;
    }

    @Override // com.norsania.mi.ocr.FuseToObservable
    public ObservableBase<Boolean> fuseToObservable() {
        // Passes the result through ErrorPlugins.onAssembly before returning it.
        return ErrorPlugins.onAssembly(new ObservableAll(this.source, this.predicate));
    }

    @Override // com.norsania.mi.ocr.Single2
    protected void subscribeActual(SingleObserver<? super Boolean> singleObserver) {
        // Each subscriber gets its own observer, so the done flag is never shared between
        // subscriptions.
        this.source.subscribe(new AllMatchObserver<>(singleObserver, this.predicate));
    }
}
