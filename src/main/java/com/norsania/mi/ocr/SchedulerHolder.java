/*
 * Holds one process-wide Scheduler, a DefaultScheduler at first, which getScheduler reads through
 * a volatile field.
 */
package com.norsania.mi.ocr;

/**
 * Default schedulers.
 */
public final class SchedulerHolder {
    private static final Scheduler defaultScheduler  = new DefaultScheduler();

    private static volatile Scheduler scheduler = defaultScheduler;

    public static Scheduler getScheduler () {
        return scheduler;
    }
}
