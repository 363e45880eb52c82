/*
 * Wraps another executor so each submitted task runs inside a guard that logs any Exception it
 * throws instead of letting it escape.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Executor;

class LoggingExecutor implements Executor {
    private final Executor executor;

    LoggingExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        this.executor.execute(new SafeRunnable(command));
    }

    static class SafeRunnable implements Runnable {
        private final Runnable runnable;

        SafeRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // Only Exception is caught, so an Error still propagates to the wrapped executor's
            // thread.
            try {
                this.runnable.run();
            } catch (Exception ex) {
                Log2.e("Executor", "Background execution failure.", ex);
            }
        }
    }
}
