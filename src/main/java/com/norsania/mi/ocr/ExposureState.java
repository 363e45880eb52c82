/*
 * Five exposure states in declaration order, ordinals 0 (UNKNOWN) through 4 (LOCKED).
 */
package com.norsania.mi.ocr;

public enum ExposureState {
  UNKNOWN,
  INACTIVE,
  METERING,
  CONVERGED,
  LOCKED
}
