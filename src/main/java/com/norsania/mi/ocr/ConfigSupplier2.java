/*
 * A singleton supplier that always hands out the same DefaultConfig, which Suppliers.ofInstance
 * fixes at class load; isEnabled reports that config's enabled flag.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ConfigSupplier2 implements Supplier<Config2> {
    private static final ConfigSupplier2 INSTANCE = new ConfigSupplier2();
    private final Supplier<Config2> supplier = Suppliers.ofInstance(new DefaultConfig());

    public static boolean isEnabled() {
        return INSTANCE.get().enabled();
    }

    @Override // com.google.common.base.Supplier
    public final Config2 get() {
        return this.supplier.get();
    }
}
