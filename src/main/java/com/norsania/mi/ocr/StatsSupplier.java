/*
 * Provides one shared ElapsedClock. A static instance wraps a Guava ofInstance supplier around a
 * single CacheStatsFactory, so every get returns the same object, and getCurrentTimestamp reads
 * its elapsed microseconds.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class StatsSupplier implements Supplier<ElapsedClock> {
    private static final StatsSupplier instance = new StatsSupplier();
    private final Supplier<ElapsedClock> delegate = Suppliers.ofInstance(new CacheStatsFactory());

    public static long getCurrentTimestamp() {
        return instance.get().elapsedMicros();
    }

    @Override
    public final ElapsedClock get() {
        return this.delegate.get();
    }
}
