/*
 * Supplies one fixed MeasurementFlags4 checker, and isEnabled asks the shared static instance
 * whether that checker is available.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class FlagSupplier2 implements Supplier<Checker> {

  private static final FlagSupplier2 instance = new FlagSupplier2();
  private final Supplier<Checker> supplier;

  public FlagSupplier2() {
    // Suppliers.ofInstance hands back the same object on every get, so each FlagSupplier2 keeps a
    // single checker.
    this.supplier =
        Suppliers.ofInstance(new MeasurementFlags4());
  }

  public static boolean isEnabled() {
    return instance.get().isAvailable();
  }

  @Override
  public final Checker get() {
    return supplier.get();
  }
}
