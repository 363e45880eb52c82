/*
 * Declares three ways to obtain an ExecutorService from a thread count, an optional ThreadFactory
 * and a keep-alive time.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    ExecutorService newExecutor(ThreadFactory factory, int nThreads);

    ExecutorService newPool(int nThreads, int keepAliveTime);

    ExecutorService newPoolWithFactory(int nThreads, ThreadFactory factory, int keepAliveTime);
}
