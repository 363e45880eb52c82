/*
 * Declares a single boolean flag in the measurement package namespace, with a default of true.
 * verify reports that flag's current value unboxed.
 */
package com.norsania.mi.ocr;

public final class MeasurementFlags3 implements Verifiable {

    public static final Flag fixParamsLogcatSpam = new FlagBuilder(FlagNamespace.forPackage("com.google.android.gms.measurement")).withDefaultSource().withDefaultMode().createBooleanFlag("measurement.fix_params_logcat_spam", true);

    @Override
    public final boolean verify() {
        return ((Boolean) fixParamsLogcatSpam.getValue()).booleanValue();
    }
}
