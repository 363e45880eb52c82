/*
 * Static bridge that passes the session and surface to the state callback's onSurfacePrepared. A
 * null callback throws NullPointerException.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

/** Forwards surface-prepared events to a {@link CameraCaptureSession.StateCallback}. */
public class SurfaceCallbacks {

  public static void onSurfacePrepared(
      CameraCaptureSession.StateCallback callback, CameraCaptureSession session, Surface surface) {
    callback.onSurfacePrepared(session, surface);
  }
}
