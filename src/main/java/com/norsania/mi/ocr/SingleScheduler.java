package com.norsania.mi.ocr;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A scheduler with one thread: every task of every worker runs on it, in the order of their times.
 */
public final class SingleScheduler extends Scheduler4 {

    private final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<>();

    public SingleScheduler() {
        executor.lazySet(createExecutor());
    }

    private static ScheduledExecutorService createExecutor() {
        ScheduledThreadPoolExecutor service = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, "RxSingleScheduler");
            thread.setDaemon(true);
            return thread;
        });
        SchedulerRegistry.register(service);
        return service;
    }

    @Override
    public void start() {
        for (;;) {
            ScheduledExecutorService current = executor.get();
            if (current != null && !current.isShutdown()) {
                return;
            }
            ScheduledExecutorService next = createExecutor();
            if (executor.compareAndSet(current, next)) {
                return;
            }
            next.shutdown();
        }
    }

    @Override
    public void shutdown() {
        ScheduledExecutorService current = executor.getAndSet(null);
        if (current != null) {
            current.shutdownNow();
        }
    }

    @Override
    public Worker createWorker() {
        return new ExecutorWorker(executor.get());
    }

    /** Puts its tasks on the scheduler's thread and cancels those left when disposed. */
    static final class ExecutorWorker extends Worker {
        private final ScheduledExecutorService service;
        private final Set<Future<?>> tasks = ConcurrentHashMap.newKeySet();
        private final AtomicBoolean disposed = new AtomicBoolean();

        ExecutorWorker(ScheduledExecutorService service) {
            this.service = service;
        }

        @Override
        public Disposable schedule(final Runnable run, long delay, TimeUnit unit) {
            if (disposed.get() || service == null || service.isShutdown()) {
                return SubscriptionHelper.DISPOSED;
            }
            final AtomicReference<Future<?>> holder = new AtomicReference<>();
            Runnable task = () -> {
                try {
                    if (!disposed.get()) {
                        run.run();
                    }
                } catch (Throwable error) {
                    RxJavaPlugins.onError(error);
                } finally {
                    Future<?> self = holder.get();
                    if (self != null) {
                        tasks.remove(self);
                    }
                }
            };
            final Future<?> future = delay <= 0L ? service.submit(task) : service.schedule(task, delay, unit);
            holder.set(future);
            tasks.add(future);
            if (future.isDone()) {
                tasks.remove(future);
            }
            return new Disposable() {
                @Override
                public void dispose() {
                    future.cancel(false);
                    tasks.remove(future);
                }

                @Override
                public boolean isDisposed() {
                    return future.isDone();
                }
            };
        }

        @Override
        public void dispose() {
            if (disposed.compareAndSet(false, true)) {
                for (Future<?> task : tasks) {
                    task.cancel(false);
                }
                tasks.clear();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }
}
