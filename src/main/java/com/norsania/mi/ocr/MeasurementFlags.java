/*
 * Defines measurement feature flags under the namespace for the
 * "com.google.android.gms.measurement" package, in a static initializer. Of the three flags
 * created, only the convert-value-to-double flag is kept in a field.
 */
package com.norsania.mi.ocr;

public final class MeasurementFlags implements AdImpressionFlags {
    public static final Flag convertValueToDoubleFlag;

    static {
        FlagBuilder builder = new FlagBuilder(
                FlagNamespace.forPackage("com.google.android.gms.measurement")).skipGservices().disableBypassPhenotypeForDebug();
        convertValueToDoubleFlag = builder.createFlag("measurement.service.ad_impression.convert_value_to_double", true);
        // These two createFlag calls keep no reference in this class, so their flags cannot be
        // read from here.
        builder.createFlag("measurement.service.separate_public_internal_event_blacklisting", true);
        builder.createFlag("measurement.service.ad_impression", true);
    }

    @Override
    public final boolean isConvertValueToDouble() {
        // The flag value is cast to Boolean and then unboxed.
        return (Boolean) convertValueToDoubleFlag.get();
    }

}
