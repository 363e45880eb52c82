/*
 * Serves flag values from one FlagValuesImpl, which is wrapped in a Guava constant supplier. The
 * static isFlagA and isFlagB read through the shared INSTANCE, so every call sees the same values
 * object.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class FlagSupplier implements Supplier<FlagValues> {

    private static final FlagSupplier INSTANCE = new FlagSupplier();

    private final Supplier<FlagValues> supplier = Suppliers.ofInstance(new FlagValuesImpl());

    public final FlagValues get() {
        return supplier.get();
    }

    /**
     * FlagA 동작 여부 확인
     */
    public static boolean isFlagA() {
        return INSTANCE.get().isFlagA();
    }

    /**
     * FlagB 동작 여부 확인
     */
    public static boolean isFlagB() {
        return INSTANCE.get().isFlagB();
    }
}
