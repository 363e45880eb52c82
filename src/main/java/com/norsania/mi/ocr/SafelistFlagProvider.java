/*
 * Answers three boolean feature checks. The first always returns true, and the other two read
 * flags created once under a config source for the measurement package.
 */
package com.norsania.mi.ocr;

public final class SafelistFlagProvider implements FeatureFlags {

    public static final Flag safelistFlag;
    public static final Flag nullSafelistFlag;

    static {
        // The flags are built in the static initializer, so every instance reads the same two
        // static Flag objects.
        FlagBuilder flagBuilder = new FlagBuilder(ConfigSource.forPackage("com.google.android.gms.measurement")).configure().finish();
        flagBuilder.createFlag("measurement.collection.event_safelist", true);
        nullSafelistFlag = flagBuilder.createFlag("measurement.service.store_null_safelist", true);
        safelistFlag = flagBuilder.createFlag("measurement.service.store_safelist", true);
    }

    @Override
    public final boolean isFlagA() {
        return true;
    }

    @Override
    public final boolean isFlagB() {
        // getValue is cast to Boolean and unboxed, so a null value would throw
        // NullPointerException.
        return (Boolean) nullSafelistFlag.getValue();
    }

    @Override
    public final boolean isFlagC() {
        return (Boolean) safelistFlag.getValue();
    }
}
