/*
 * Runs each task at once on the calling thread before execute returns.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
