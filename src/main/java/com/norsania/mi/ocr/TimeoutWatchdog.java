/*
 * A thread started by its own constructor waits up to timeoutMs on a one-count latch. If the wait
 * expires or is interrupted, it calls onTimeout on the callback if that is still reachable, then
 * sets timedOut.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.util.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@VisibleForTesting
final class TimeoutWatchdog extends Thread {
    /**
     * Held weakly so the watchdog does not keep the callback alive.
     */
    private final WeakReference<TimeoutCallback> targetRef;
    private final long timeoutMs;
    final CountDownLatch doneLatch;
    boolean timedOut;

    public TimeoutWatchdog(TimeoutCallback timeoutCallback, long timeoutMs) {
        super();
        this.targetRef = new WeakReference<>(timeoutCallback);
        this.timeoutMs = timeoutMs;
        this.doneLatch = new CountDownLatch(1);
        this.timedOut = false;
        this.start();
    }

    private final void fireTimeout() {
        TimeoutCallback timeoutCallback = targetRef.get();
        if (timeoutCallback != null) {
            timeoutCallback.onTimeout();
            this.timedOut = true;
        }
    }

    @Override
    public final void run() {
        try {
            // await returns false when time runs out before the latch reaches zero.
            if (!this.doneLatch.await(this.timeoutMs, TimeUnit.MILLISECONDS)) {
                fireTimeout();
            }
        } catch (InterruptedException e) {
            fireTimeout();
        }
    }
}
