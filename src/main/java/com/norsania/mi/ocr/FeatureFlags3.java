/*
 * Provides eight boolean feature flags through static accessors that all read from one
 * FeatureFlagsImpl held by a single shared instance. Each static method calls INSTANCE.get(),
 * which forwards to a fixed supplier, so every accessor consults the same flags object for as long
 * as the class is loaded.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class FeatureFlags3 implements Supplier<FeatureFlags> {
    private static final FeatureFlags3 INSTANCE = new FeatureFlags3();
    /**
     * Suppliers.ofInstance returns this one object on every call, so the implementation is created
     * once, when INSTANCE is built.
     */
    private final Supplier<FeatureFlags> flags = Suppliers.ofInstance(new FeatureFlagsImpl());

    public static boolean isFlagOne() {
        return INSTANCE.get().flagOne();
    }

    public static boolean isFlagTwo() {
        return INSTANCE.get().flagTwo();
    }

    public static boolean isFlagThree() {
        return INSTANCE.get().flagThree();
    }

    public static boolean isFlagFour() {
        return INSTANCE.get().flagFour();
    }

    public static boolean isFlagFive() {
        return INSTANCE.get().flagFive();
    }

    public static boolean isFlagSix() {
        return INSTANCE.get().flagSix();
    }

    public static boolean isFlagSeven() {
        return INSTANCE.get().flagSeven();
    }

    public static boolean isFlagEight() {
        return INSTANCE.get().flagEight();
    }

    @Override
    public final FeatureFlags get() {
        return flags.get();
    }
}
