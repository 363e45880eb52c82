/*
 * Keeps one shared ServiceProvider, set in the static initializer to a DefaultServiceProvider
 * built with null.
 */
package com.norsania.mi.ocr;

public final class ProviderHolder {
    private static final ServiceProvider defaultProvider = new DefaultServiceProvider(null);
    /**
     * Volatile, so a thread calling getProvider sees the latest value written to this field.
     */
    private static volatile ServiceProvider provider;

    public static ServiceProvider getProvider() {
        return provider;
    }

    static {
        provider = defaultProvider;
    }
}
