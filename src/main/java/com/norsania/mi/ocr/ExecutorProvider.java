/*
 * Hands out one shared provider whose get asks ExecutorFactory2 for an executor on every call and
 * passes the result through a not-null check.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements Factory2<Executor> {

    /**
     * The JVM initializes this nested class on first use, so INSTANCE is built lazily and only
     * once.
     */
    private static final class Holder {
        private static final ExecutorProvider INSTANCE = new ExecutorProvider();
    }

    public static ExecutorProvider create() {
        return Holder.INSTANCE;
    }

    public static Executor executor() {
        return Preconditions2.checkNotNullFromProvides(ExecutorFactory2.createExecutor());
    }

    @Override
    public Executor get() {
        return executor();
    }
}
