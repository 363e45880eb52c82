/*
 * Holds one process-wide supplier of Flags, built with Guava's Suppliers.ofInstance around a
 * single DefaultFlags. Every get() returns that same object, and isEnabled reads it through the
 * static INSTANCE.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ConfigSupplier implements Supplier<Flags> {

    private static final ConfigSupplier INSTANCE = new ConfigSupplier();

    @Override
    public final Flags get() {
        return this.supplier.get();
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    private final Supplier<Flags> supplier = Suppliers.ofInstance(new DefaultFlags());
}
