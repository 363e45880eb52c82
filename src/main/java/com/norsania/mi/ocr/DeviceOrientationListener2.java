/*
 * Callback interface, usable over Android binder, whose one method receives a DeviceOrientation
 * value.
 */
package com.norsania.mi.ocr;

import android.os.IInterface;

import com.google.android.gms.location.DeviceOrientation;

public interface DeviceOrientationListener2 extends IInterface {
    void onDeviceOrientationChanged(DeviceOrientation deviceOrientation);
}
