package com.norsania.mi.ocr;

import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;

/**
 * Workarounds for auto exposure problems with preview when flash mode is on auto.
 *
 * @see AutoFlashUnderExposedQuirk
 */
public class AutoFlashAeController {

  private boolean aePrecaptureActive = false;
  private final boolean autoFlashAvailable;

  public AutoFlashAeController(QuirkList quirksFromCurrentDevice) {
    // True only when the device reports the under-exposure quirk; fixed for the instance's
    // lifetime.
    autoFlashAvailable =
        quirksFromCurrentDevice.get(AutoFlashUnderExposedQuirk.class) != null;
  }

  /**
   * Checks if autoFlash under exposed quirk is present and we need to manually set AeMode to
   * always_flash when aePrecapture is triggered.
   */
  public boolean shouldSetAeModeAlwaysFlash(int currentAeMode) {
    // All three must hold: a precapture is in progress, the mode is 0, and the quirk is present.
    return aePrecaptureActive
        && currentAeMode == 0
        && autoFlashAvailable;
  }

  /** Records that AePrecapture started. */
  public void onAePrecaptureStarted() {
    aePrecaptureActive = true;
  }

  /** Finish recording that AePrecapture start/end lifecycle. */
  public void onAePrecaptureFinished() {
    // Until this runs, shouldSetAeModeAlwaysFlash keeps returning true for mode 0.
    aePrecaptureActive = false;
  }
}
