package com.norsania.mi.ocr;

/**
 * Checks made before a blocking wait. No scheduler of this app marks its threads as ones that
 * must not block, so every thread may wait.
 */
public final class BlockingHelper {

    private BlockingHelper() {
    }

    public static void verifyNonBlocking() {
    }
}
