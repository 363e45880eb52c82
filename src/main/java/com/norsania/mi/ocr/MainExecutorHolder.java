/*
 * Lazily builds one shared ScheduledExecutorService whose tasks run through a Handler on the main
 * Looper.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;

final class MainExecutorHolder {

    private static volatile ScheduledExecutorService executor;

    private MainExecutorHolder() {
    }

    static ScheduledExecutorService getExecutor() {
        // The volatile read skips the lock once the executor is set, and the recheck under the
        // lock stops racing threads from creating a second executor.
        if (executor != null) {
            return executor;
        }
        synchronized (MainExecutorHolder.class) {
            if (executor == null) {
                executor = new MainThreadScheduledExecutor(new Handler(
                        Looper.getMainLooper()));
            }
        }
        return executor;
    }
}
