/*
 * Gives access to a task-thread runner, the main thread executor, a SerialTaskExecutor and a
 * TaskCoroutineDispatcher.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Executor;

public interface TaskExecutors {
    void executeOnTaskThread(Runnable runnable);

    Executor getMainThreadExecutor();

    SerialTaskExecutor getSerialTaskExecutor();

    TaskCoroutineDispatcher getTaskCoroutineDispatcher();
}
