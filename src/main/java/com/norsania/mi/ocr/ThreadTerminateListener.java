package com.norsania.mi.ocr;

/**
 * Told by a RunnableTask that its work is over.
 */
public interface ThreadTerminateListener {
    void onTerminate(RunnableTask task);
}
