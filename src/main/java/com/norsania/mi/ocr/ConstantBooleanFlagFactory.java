package com.norsania.mi.ocr;

/**
 * Flag factory whose boolean flags always evaluate to true.
 */
final class ConstantBooleanFlagFactory extends FlagFactory {
  @Override
  public final ValueSupplier<Boolean> createFlag(String name, boolean defaultValue) {
    // name and defaultValue are ignored. Every flag supplies Boolean.TRUE, even when defaultValue
    // is false.
    return new ConstantValueSupplier<>(Boolean.TRUE);
  }
}
