/*
 * Exposes two boolean flags in the com.google.android.gms.measurement namespace. Both are created
 * once, in the static initializer, with a default of false, from a builder that has presets and
 * then overrides applied. Each accessor reads its flag's current value and unboxes it to a
 * primitive boolean.
 */
package com.norsania.mi.ocr;

public final class MeasurementFlags5 implements AdmobPlusRemovalFlags {
    public static final Flag admobPlusRemovalClientDev;
    public static final Flag admobPlusRemovalService;

    static {
        FlagBuilder flagBuilder = new FlagBuilder(FlagNamespace.forPackage("com.google.android.gms.measurement")).applyPresets().applyOverrides();
        admobPlusRemovalClientDev = flagBuilder.createFlag("measurement.admob_plus_removal.client.dev", false);
        admobPlusRemovalService = flagBuilder.createFlag("measurement.admob_plus_removal.service", false);
    }

    @Override // com.norsania.mi.ocr.AdmobPlusRemovalFlags
    public final boolean isClientDevEnabled() {
        return ((Boolean) admobPlusRemovalClientDev.get()).booleanValue();
    }

    @Override // com.norsania.mi.ocr.AdmobPlusRemovalFlags
    public final boolean isServiceEnabled() {
        return ((Boolean) admobPlusRemovalService.get()).booleanValue();
    }
}
