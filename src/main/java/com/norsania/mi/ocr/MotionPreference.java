package com.norsania.mi.ocr;

/** UI preference regarding motion. */
public enum MotionPreference {
  /** User prefers normal, full-range motion. */
  STANDARD_MOTION,
  /** User prefers less or more subtle motion. */
  REDUCED_MOTION,
}
