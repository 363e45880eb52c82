package com.norsania.mi.ocr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps the thread pools of the schedulers and, while started, purges their cancelled tasks once a
 * second so that cancelled delayed tasks don't stay queued until their time.
 */
public final class SchedulerRegistry {

    private static final long PURGE_PERIOD_SECONDS = 1L;

    private static final Map<ScheduledThreadPoolExecutor, Object> POOLS = new ConcurrentHashMap<>();

    private static final AtomicReference<ScheduledExecutorService> PURGE_THREAD = new AtomicReference<>();

    static {
        start();
    }

    private SchedulerRegistry() {
    }

    /** Adds a scheduler's pool to those purged. */
    public static void register(ScheduledThreadPoolExecutor pool) {
        POOLS.put(pool, Boolean.TRUE);
    }

    /** Starts the purge thread if it isn't running. */
    public static void start() {
        for (;;) {
            ScheduledExecutorService current = PURGE_THREAD.get();
            if (current != null) {
                return;
            }
            ScheduledExecutorService next = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "RxSchedulerPurge");
                thread.setDaemon(true);
                return thread;
            });
            if (PURGE_THREAD.compareAndSet(null, next)) {
                next.scheduleAtFixedRate(SchedulerRegistry::purge, PURGE_PERIOD_SECONDS, PURGE_PERIOD_SECONDS, TimeUnit.SECONDS);
                return;
            }
            next.shutdownNow();
        }
    }

    /** Stops the purge thread and forgets the pools. */
    public static void shutdown() {
        ScheduledExecutorService current = PURGE_THREAD.getAndSet(null);
        if (current != null) {
            current.shutdownNow();
        }
        POOLS.clear();
    }

    private static void purge() {
        for (ScheduledThreadPoolExecutor pool : POOLS.keySet()) {
            if (pool.isShutdown()) {
                POOLS.remove(pool);
            } else {
                pool.purge();
            }
        }
    }
}
