/*
 * Requests a number of Scheduler workers, each delivered through WorkerCallback together with an
 * int.
 */
package com.norsania.mi.ocr;

import io.reactivex.Scheduler;

public interface WorkerCreator {
    void createWorkers(int numberOfWorkers, WorkerCallback callback);
    
    public interface WorkerCallback{
        void onWorker(int i, Scheduler.Worker worker);
    }
}
