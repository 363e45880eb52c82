package com.norsania.mi.ocr;

import java.util.concurrent.Executor;

/**
 * An executor that directly executes the Runnable synchronously on the calling thread.
 *
 */
public class DirectExecutor2 implements Executor {

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
