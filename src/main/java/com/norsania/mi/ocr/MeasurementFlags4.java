/*
 * Reports whether the measurement flag for the stop-bundling fix is on; the flag is built once,
 * with a default of false.
 */
package com.norsania.mi.ocr;

public final class MeasurementFlags4 implements Checker {
  public static final Flag FLAG = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"))
      .withDefaults().build().createFlag("measurement.service.fix_stop_bundling_bug", false);

  @Override
  public final boolean isAvailable() {
    return (Boolean) FLAG.get();
  }
}
