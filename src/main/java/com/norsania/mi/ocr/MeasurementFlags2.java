/*
 * Exposes one boolean flag read from the measurement package's config source, with false as its
 * default.
 */
package com.norsania.mi.ocr;

/**
 * Flag for the collection service update with the analytics fix.
 */
public final class MeasurementFlags2 implements FlagProvider2 {

    public static final Flag COLLECTION_UPDATE_FLAG = new FlagBuilder(
            ConfigSource.forPackage("com.google.android.gms.measurement"))
            .withDefaults().withOverrides().createBooleanFlag("measurement.collection.service.update_with_analytics_fix", false);

    @Override
    public final boolean isEnabled() {
        // The flag value is cast to Boolean and unboxed before it is returned.
        return ((Boolean) COLLECTION_UPDATE_FLAG.get()).booleanValue();
    }
}
