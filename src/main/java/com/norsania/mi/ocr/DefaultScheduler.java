package com.norsania.mi.ocr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Scheduler on the JDK's executors: one thread, or a fixed pool, on the given thread factory. The
 * priority is left to the thread factory.
 */
final class DefaultScheduler implements Scheduler {
    @Override
    public ScheduledExecutorService newScheduledExecutorService(int corePoolSize, ThreadFactory threadFactory, int priority) {
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(corePoolSize, threadFactory));
    }

    @Override
    public ExecutorService newExecutorService(ThreadFactory threadFactory, int priority) {
        return Executors.unconfigurableExecutorService(Executors.newSingleThreadExecutor(threadFactory));
    }

    @Override
    public ExecutorService newExecutorService(int maxPoolSize, ThreadFactory threadFactory, int priority) {
        return Executors.unconfigurableExecutorService(Executors.newFixedThreadPool(maxPoolSize, threadFactory));
    }
}
