/*
 * Contract for scheduling nn8 specs, cancelling by id and reporting slot limits.
 */
package com.norsania.mi.ocr;

public interface Scheduler3 {
    int MAX_GREEDY_SCHEDULER_LIMIT = 200;
    int MAX_SCHEDULER_LIMIT = 50;

    void cancel(String id);

    boolean hasLimitedSchedulingSlots();

    void schedule(nn8... specs);
}
