/*
 * Read-only contract for an enabled flag, ratio, start, end and duration values, and a label.
 */
package com.norsania.mi.ocr;

public interface ValueProvider4 {
  boolean isEnabled();
  double getRatio();
  long getStartTime();
  long getEndTime();
  long getDuration();
  String getLabel();
}
