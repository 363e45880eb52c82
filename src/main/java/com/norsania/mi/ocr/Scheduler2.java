/*
 * Single-method contract that schedules a TransportEvent under a JobTrigger, with a JobListener.
 */
package com.norsania.mi.ocr;

public interface Scheduler2 {
    void schedule(TransportEvent event, JobTrigger trigger, JobListener listener);
}
