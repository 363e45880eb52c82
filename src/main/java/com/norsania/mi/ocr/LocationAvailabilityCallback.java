/*
 * Completion listener that stores a successful task's LocationAvailability in a shared
 * AtomicReference and counts the latch down in every case. A thread awaiting the latch therefore
 * also wakes on failure, and then finds the reference unchanged.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.location.LocationAvailability;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

final class LocationAvailabilityCallback implements OnCompleteListener {

    LocationAvailabilityCallback(AtomicReference atomicRef, CountDownLatch latch) {
        this.locationRef = atomicRef;
        this.doneLatch = latch;
    }

    // from interface OnCompleteListener
    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            this.locationRef.set((LocationAvailability) task.getResult());
        }
        this.doneLatch.countDown();
    }

    private final AtomicReference locationRef;
    private final CountDownLatch doneLatch;
}
