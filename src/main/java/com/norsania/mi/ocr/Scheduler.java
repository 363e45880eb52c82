package com.norsania.mi.ocr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Creates the executor services used for background work.
 */
public interface Scheduler {
    /**
     * Create a new ScheduledExecutorService.
     *
     * @param corePoolSize The number of threads to keep in the pool, even if they are idle.
     * @param threadFactory the factory to use when the executor creates a new thread
     * @param priority the priority of the thread
     *
     * @return A new ScheduledExecutorService.
     **/
    ScheduledExecutorService newScheduledExecutorService(int corePoolSize, ThreadFactory threadFactory,
                                                         int priority);

    /**
     * Create a new ExecutorService.
     *
     * @param threadFactory the factory to use when the executor creates a new thread
     * @param priority the priority of the thread
     *
     * @return A new ExecutorService.
     **/
    ExecutorService newExecutorService(ThreadFactory threadFactory, int priority);

    /**
     * Create a new ExecutorService.
     *
     * @param maxPoolSize The maximum number of threads to allow in the pool.
     * @param threadFactory the factory to use when the executor creates a new thread
     * @param priority the priority of the thread
     *
     *@return A new ExecutorService.
     **/
    ExecutorService newExecutorService(int maxPoolSize, ThreadFactory threadFactory, int priority);
}
