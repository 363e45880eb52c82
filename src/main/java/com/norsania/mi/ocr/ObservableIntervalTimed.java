/*
 * Counter source that emits 0, 1, 2 and so on from a periodic task on the given scheduler.
 * subscribeActual first gives the observer its IntervalObserver, then schedules that same object
 * as a Runnable with strt, dly and unit. The returned handle is stored in the IntervalObserver, so
 * disposing it cancels the task. Each run emits the next counter value unless disposal has already
 * happened.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Emits an increasing counter periodically on the given scheduler.
 */
public final class ObservableIntervalTimed extends ObservableBase<Long> {
    final Scheduler4 scheduler;
    final long strt;
    final long dly;
    final TimeUnit unit;

    public ObservableIntervalTimed(long strt, long dly, TimeUnit unit, Scheduler4 schd) {
        this.strt = strt;
        this.dly = dly;
        this.unit = unit;
        this.scheduler = schd;
    }

    @Override
    public void subscribeActual(SourceObserver<? super Long> observer) {
        // onSubscribe comes before scheduling, so downstream can dispose before the first tick
        // runs.
        IntervalObserver obsr = new IntervalObserver(observer);
        observer.onSubscribe(obsr);

        Scheduler4 sc = scheduler;
        // A TrampolineScheduler gets a worker, kept as the resource so that disposing stops the
        // worker; other schedulers take the task directly.
        if (sc instanceof TrampolineScheduler) {
            Scheduler4.Worker wkr = sc.createWorker();
            obsr.setResource(wkr);
            wkr.schedulePeriodically(obsr, strt, dly, unit);
        } else {
            Disposable disp = sc.schedulePeriodicallyDirect(obsr, strt, dly, unit);
            obsr.setResource(disp);
        }
    }

    static final class IntervalObserver extends AtomicReference<Disposable> implements Disposable, Runnable {
        private static final long serialVersionUID = 346773832286157679L;

        final SourceObserver<? super Long> downstream;

        /**
         * Only touched inside run; the post-increment makes the first emitted value 0.
         */
        long counter;

        IntervalObserver(SourceObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            // Checked on every tick, so no values are emitted once dispose has run.
            if (get() != DisposableHelper.DISPOSED) {
                downstream.onNext(counter++);
            }
        }

        public void setResource(Disposable disposable) {
            // setOnce stores the scheduled task's handle in this AtomicReference, which is what
            // dispose and isDisposed act on.
            DisposableHelper.setOnce(this, disposable);
        }
    }
}
