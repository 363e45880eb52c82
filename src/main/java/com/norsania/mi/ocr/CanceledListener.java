package com.norsania.mi.ocr;

/**
 * Told when a task is canceled.
 */
public interface CanceledListener {
    void onCanceled();
}
