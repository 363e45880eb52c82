/*
 * Wraps a source so that disposing a subscription runs the upstream dispose on the given scheduler
 * instead of the caller's thread. subscribeActual wraps each downstream observer in an
 * UnsubscribeOnObserver, which hands itself downstream as the Disposable. Once disposed,
 * completion is dropped and errors go to RxJavaPlugins.
 */
package com.norsania.mi.ocr;

public final class UnsubscribeOn extends ErrorObservableBase {
    final Source source;
    final Scheduler4 scheduler;

    public UnsubscribeOn(Source source, Scheduler4 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(RequestObserver observer) {
        source.subscribe(new UnsubscribeOnObserver(observer, scheduler));
    }

    static final class UnsubscribeOnObserver implements RequestObserver, Disposable, Runnable {

        final RequestObserver downstream;

        final Scheduler4 scheduler;

        Disposable upstream;

        /**
         * Set before the upstream dispose is scheduled, so events arriving in the meantime are
         * suppressed.
         */
        volatile boolean disposed;

        UnsubscribeOnObserver(RequestObserver downstream, Scheduler4 scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void dispose() {
            disposed = true;
            // The actual upstream dispose happens later in run(), on a scheduler thread.
            scheduler.scheduleDirect(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void onComplete() {
            if (disposed) {
                return;
            }
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // Errors after disposal are not delivered downstream but reported to the global
            // RxJavaPlugins handler.
            if (disposed) {
                RxJavaPlugins.onError(e);
                return;
            }
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first upstream is accepted; validate rejects a second onSubscribe.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        // Runs on the scheduler: disposes the upstream after dispose() was called
        @Override
        public void run() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }
    }
}
