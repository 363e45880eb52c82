/*
 * Holds one integer resource identifier, assigned in a static initializer.
 */
package com.norsania.mi.ocr;

public final class StartupResourceIds {
  public static final int androidx_startup;

  static {
    androidx_startup = 2131886127;
  }
}
