package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Adds downstream request amounts to a counter, capping the sum at Long.MAX_VALUE (unbounded).
 */
public final class RequestCounter {

    private RequestCounter() {
    }

    /** Returns the amount before the add. */
    public static long add(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = r + n;
            if (u < 0L) {
                u = Long.MAX_VALUE;
            }
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }
}
