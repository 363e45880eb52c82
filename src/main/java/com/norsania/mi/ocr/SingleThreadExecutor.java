/*
 * A thread pool with one worker and an unbounded queue, so submitted tasks run one at a time in
 * queue order. The worker stops after one idle minute, and submit wraps each task in an
 * ExecutorFutureTask.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class SingleThreadExecutor extends ThreadPoolExecutor {

    final ExecutorHost owner;

    public SingleThreadExecutor(ExecutorHost host) {
        super(1, 1, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        owner = host;
        setThreadFactory(new WorkerThreadFactory(null));
        // Without this call the single core thread would stay alive even when idle.
        allowCoreThreadTimeOut(true);
    }

    @Override
    protected final RunnableFuture newTaskFor(Runnable runnable, Object defaultValue) {
        // The task is built with a reference to this executor and the default result to return.
        return new ExecutorFutureTask(this, runnable, defaultValue);
    }

}   // End of class SingleThreadExecutor
