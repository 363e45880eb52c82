package com.norsania.mi.ocr;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the work of this package's reactive classes on some thread: directly, or through a
 * {@link Worker} that keeps the tasks given to it in order and cancels them all when disposed.
 */
public abstract class Scheduler4 {

    /** A new worker; dispose it when its tasks are no longer needed. */
    public abstract Worker createWorker();

    /** Starts the scheduler's threads again after a shutdown. */
    public void start() {
    }

    /** Stops the scheduler's threads. */
    public void shutdown() {
    }

    public Disposable scheduleDirect(Runnable run) {
        return scheduleDirect(run, 0L, TimeUnit.NANOSECONDS);
    }

    /** Runs the task once after the delay on a worker of its own; disposing the result cancels it. */
    public Disposable scheduleDirect(final Runnable run, long delay, TimeUnit unit) {
        final Worker worker = createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    run.run();
                } finally {
                    worker.dispose();
                }
            }
        }, delay, unit);
        return worker;
    }

    /** Runs the task repeatedly on a worker of its own; disposing the result stops it. */
    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Worker worker = createWorker();
        worker.schedulePeriodically(run, initialDelay, period, unit);
        return worker;
    }

    /**
     * Runs tasks one after another; disposing it cancels the tasks not yet run.
     */
    public abstract static class Worker implements Disposable {

        public Disposable schedule(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);

        /**
         * Runs the task after the initial delay and then again a period after each run ends,
         * until the result or the worker is disposed.
         */
        public Disposable schedulePeriodically(final Runnable run, long initialDelay, final long period, final TimeUnit unit) {
            final AtomicReference<Disposable> current = new AtomicReference<>();
            final AtomicBoolean stopped = new AtomicBoolean();
            Runnable periodic = new Runnable() {
                @Override
                public void run() {
                    if (stopped.get() || isDisposed()) {
                        return;
                    }
                    run.run();
                    if (!stopped.get()) {
                        current.set(schedule(this, period, unit));
                    }
                }
            };
            current.set(schedule(periodic, initialDelay, unit));
            return new Disposable() {
                @Override
                public void dispose() {
                    if (stopped.compareAndSet(false, true)) {
                        Disposable d = current.get();
                        if (d != null) {
                            d.dispose();
                        }
                    }
                }

                @Override
                public boolean isDisposed() {
                    return stopped.get();
                }
            };
        }
    }
}
