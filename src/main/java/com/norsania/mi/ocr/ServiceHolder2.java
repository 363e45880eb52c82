/*
 * Exposes four static checks that all go through one shared holder, whose get() returns a single
 * ServiceImpl created once by Suppliers.ofInstance and cast to FlagSource.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ServiceHolder2 implements Supplier {
    private static final ServiceHolder2 SHARED = new ServiceHolder2();
    private final Supplier supplier = Suppliers.ofInstance(new ServiceImpl());

    public static boolean isPrimaryEnabled() {
        return SHARED.get().isReady();
    }

    public static boolean isSecondaryEnabled() {
        return SHARED.get().isConnected();
    }

    public static boolean isTertiaryEnabled() {
        return SHARED.get().isSupported();
    }

    /**
     * The isAvailable result is discarded, and this method returns true in every case.
     */
    public static boolean triggerPrimary() {
        SHARED.get().isAvailable();
        return true;
    }

    @Override
    public final FlagSource get() {
        return (FlagSource) supplier.get();
    }
}
