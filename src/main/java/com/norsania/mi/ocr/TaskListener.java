/*
 * Callbacks a TransferTask reports to when it becomes ready, finishes or is cancelled.
 */
package com.norsania.mi.ocr;

public interface TaskListener {
    void onCancelled(TransferTask transferTask);

    void onFinished(TransferTask transferTask);

    void onReady(TransferTask transferTask, int i);
}
