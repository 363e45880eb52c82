/*
 * Serves flags from one shared instance; isEnabled reads through the singleton's supplier.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class FlagSupplier3 implements Supplier<FlagProvider2> {
    private static final FlagSupplier3 INSTANCE = new FlagSupplier3();
    /**
     * Suppliers.ofInstance returns the same MeasurementFlags2 object on every get.
     */
    private final Supplier<FlagProvider2> supplier = Suppliers.ofInstance(new MeasurementFlags2());

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FlagProvider2 get() {
        return this.supplier.get();
    }
}
