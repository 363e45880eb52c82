package com.norsania.mi.ocr;

/**
 * Thread helpers of the data managers.
 */
public class ThreadUtils {

    /** Sleeps for the milliseconds; an interrupt ends the sleep early and stays set. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
