/*
 * Supplies one StatusChecker, a BackendImpl built in the constructor and wrapped by
 * Suppliers.ofInstance, so get on the same instance always returns that object; the static helpers
 * go through the shared INSTANCE.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class SingletonSupplier implements Supplier<StatusChecker> {

    public static boolean triggerAction(){
        // isActive is called only for its effect and its answer is discarded; the method returns
        // true whatever it reports.
        INSTANCE.get().isActive();
        return true;
    }

    public static boolean checkState(){
        return INSTANCE.get().isValid();
    }


    private final Supplier<StatusChecker> backend;

    private static final SingletonSupplier INSTANCE = new SingletonSupplier();

    public SingletonSupplier() {
        backend = Suppliers.ofInstance((StatusChecker) new BackendImpl());
    }

    @Override
    public final StatusChecker get() {
        return backend.get();
    }

}
