package com.norsania.mi.ocr;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

/**
 * Provides the display size reported by {@link SmallDisplaySizeQuirk}, or null when the quirk is
 * absent.
 */
public class DisplaySizeProvider {

  /**
   * Looked up once per instance; the reference cannot change afterwards.
   */
  private final SmallDisplaySizeQuirk quirk =
      DeviceQuirks.get(SmallDisplaySizeQuirk.class);

  public Size getDisplaySize() {
    if (quirk != null) {
      return quirk.getDisplaySize();
    }
    return null;
  }
}
