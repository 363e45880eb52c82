/*
 * Callback invoked with a DeviceOrientation when the device orientation changes.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.location.DeviceOrientation;

public interface DeviceOrientationListener {
  void onDeviceOrientationChanged(DeviceOrientation deviceOrientation);
}
