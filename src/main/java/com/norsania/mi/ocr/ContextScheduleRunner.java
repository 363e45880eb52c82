/*
 * Loads the active execution contexts on the given executor and schedules each one with argument
 * 1. The loading and scheduling both run inside the CacheStore's critical section. As a result,
 * one whole pass over the loaded contexts happens within a single critical-section call.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Executor;

public class ContextScheduleRunner {
    private final Executor executor;
    private final ActiveContextLoader contextLoader;
    private final ContextScheduler scheduler;
    private final CacheStore criticalSectionRunner;

    ContextScheduleRunner(
            final Executor executor,
            final ActiveContextLoader contextLoader,
            final ContextScheduler scheduler,
            final CacheStore criticalSectionRunner
    ) {
        this.executor = executor;
        this.contextLoader = contextLoader;
        this.scheduler = scheduler;
        this.criticalSectionRunner = criticalSectionRunner;
    }

    public void ensureContextsScheduled() {
        executor.execute(
            () -> criticalSectionRunner.runCriticalSection(
                () -> {
                    final Iterable<ExecutionContext> activeContexts = contextLoader.loadActiveContexts();

                    for (final ExecutionContext context : activeContexts) {
                        scheduler.schedule(context, 1);
                    }
                    // The critical-section callback has to produce a value, and nothing is
                    // computed here, so it returns null.
                    return null;
                }
            )
        );
    }
}
