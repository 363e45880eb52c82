/*
 * Holds one process-wide ValueFactory, created when the class loads, and always returns that same
 * instance from get; isEnabled reports whether it is valid.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class SharedSupplier implements Supplier<Validatable> {

    private static final SharedSupplier INSTANCE = new SharedSupplier();

    private final Supplier<ValueFactory> supplier = Suppliers.ofInstance(new ValueFactory());


    public static boolean isEnabled() {
        return INSTANCE.get().isValid();
    }

    @Override
    public final Validatable get() {
        return supplier.get();
    }
}
