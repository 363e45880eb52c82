/*
 * Supplies one fixed MeasurementFlags object through a Guava Supplier, and the static isEnabled
 * reads its flag through a single class-wide instance.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ConfigSupplier3 implements Supplier<MeasurementFlagSet> {
    private static final ConfigSupplier3 INSTANCE = new ConfigSupplier3();

    private final Supplier<MeasurementFlagSet> supplier;

    /**
     * Each new instance wraps its own MeasurementFlags, and get returns that same object every
     * time.
     */
    public ConfigSupplier3() {
        supplier = Suppliers.ofInstance(new MeasurementFlags());
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final MeasurementFlagSet get() {
        return supplier.get();
    }
}
