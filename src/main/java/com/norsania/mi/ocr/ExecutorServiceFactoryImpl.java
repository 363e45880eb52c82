/*
 * Builds executors that all come from newPoolWithFactory: a fixed thread count, an unbounded
 * queue, idle threads that time out, and a wrapper that blocks reconfiguration. The other two
 * methods pass fixed arguments into it.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ExecutorServiceFactoryImpl implements ExecutorFactory {
  ExecutorServiceFactoryImpl(ExecutorOptions options) {}
  @Override
  public final ExecutorService newExecutor(ThreadFactory threadFactory, int stackCount) {
    // Returns a single-thread executor that uses the caller's thread factory.
    return newPoolWithFactory(1, threadFactory, 1);
  }
  @Override
  public final ExecutorService newPool(int threadCount, int stackCount) {
    // Returns a four-thread pool that uses the platform default thread factory.
    return newPoolWithFactory(4, Executors.defaultThreadFactory(), 2);
  }
  // Fixed-size pool whose idle core threads time out after 60 seconds.
  @Override
  public final ExecutorService newPoolWithFactory(int threadCount,
                                                  ThreadFactory threadFactory, 
                                                  int stackCount) {
    // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
    // queue and the pool never grows past threadCount.
    ThreadPoolExecutor executor =
        new ThreadPoolExecutor(threadCount, threadCount, 60L, TimeUnit.SECONDS,
                               new LinkedBlockingQueue<Runnable>(), threadFactory);
    // With this set, a pool left idle for 60 seconds drops to zero threads and starts new ones on
    // the next task.
    executor.allowCoreThreadTimeOut(true);
    // The wrapper hides the ThreadPoolExecutor setters, so callers can submit work and shut down
    // but cannot resize the pool.
    return Executors.unconfigurableExecutorService(executor);
  }
}
