/*
 * Relays a source's completion or error to a downstream observer after a delay on a scheduler.
 * Subscribing wraps the downstream in a DelayObserver, which on a terminal signal schedules itself
 * as a task and, when that task runs, forwards the stored error or a completion. Errors wait the
 * same delay only when delayError is set; otherwise they are scheduled with zero delay.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayObservable extends l11 {

    final long delay;

    final h31 source;

    final TimeUnit unit;

    final sr6 scheduler;

    final boolean delayError;

    static final class DelayObserver extends AtomicReference<kr1> implements b31, Runnable, kr1 {

        private static final long serialVersionUID = 465972761105851022L;

        final long delay;

        final b31 downstream;

        final TimeUnit unit;

        final sr6 scheduler;

        final boolean delayError;

        Throwable error;

        DelayObserver(b31 actual, long delay, TimeUnit unit, sr6 scheduler, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.scheduler = scheduler;
            this.delayError = delayError;
        }

        @Override
        public void dispose() {
            pr1.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return pr1.isDisposed(get());
        }

        @Override
        public void onComplete() {
            pr1.replace(this, this.scheduler.scheduleDirect(this, this.delay, this.unit));
        }

        @Override
        public void onError(Throwable t) {
            // The error is stored before scheduling so that run, when it later executes, signals
            // onError rather than onComplete.
            this.error = t;
            pr1.replace(this, this.scheduler.scheduleDirect(this, this.delayError ? this.delay : 0, this.unit));
        }

        @Override
        public void onSubscribe(kr1 d) {
            // The downstream hears of the subscription only when pr1.setOnce accepts d, and it
            // receives this observer rather than d.
            if (pr1.setOnce(this, d)) this.downstream.onSubscribe(this);
        }

        @Override
        public void run() {
            Throwable e = this.error;
            // The error is cleared before delivery, and a null error means the terminal signal was
            // completion.
            this.error = null;
            if (e != null) {
                this.downstream.onError(e);
            } else {
                this.downstream.onComplete();
            }
        }
    }

    public DelayObservable(h31 s, long delay, TimeUnit unit, sr6 scheduler, boolean delayError) {
        this.source = s;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    protected void subscribeActual(b31 t) {
        this.source.subscribe(new DelayObserver(t, this.delay, this.unit, this.scheduler, this.delayError));
    }

}
