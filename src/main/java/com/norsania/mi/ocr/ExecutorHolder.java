package com.norsania.mi.ocr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor that runs the launcher's connection requests. init() starts a fresh one when there
 * is none or the last one was shut down.
 */
public class ExecutorHolder {
    private static final ExecutorHolder INSTANCE = new ExecutorHolder();

    private ExecutorService executorService;

    public ExecutorHolder() {
        init();
    }

    public static ExecutorHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newCachedThreadPool();
        }
    }

    public synchronized ExecutorService getExecutorService() {
        return executorService;
    }

    public synchronized void executorServiceShutDown() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
    }
}
