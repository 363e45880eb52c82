/*
 * Defines one boolean flag in a measurement config namespace, defaulting to true, and reports its
 * current value through FlagReader.
 */
package com.norsania.mi.ocr;

public final class ExperimentFlags implements FlagReader {
    public static final Flag experimentReportingFlag =
            new FlagBuilder(ConfigSource.namespace("com.google.android.gms.measurement"))
                    .withDefaults()
                    .withPhenotype()
                    .booleanFlag("measurement.experiment.enable_phenotype_experiment_reporting", true);

    @Override
    public final boolean isExperimentReportingEnabled() {
        // The cast unboxes the value, so a null value here would throw NullPointerException.
        return (Boolean) experimentReportingFlag.getValue();
    }
}
