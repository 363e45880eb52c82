/*
 * Forwards a camera-access-priority change to the given CameraManager availability callback.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CameraManager;

public class CameraAccessCompat {
    public static void onCameraAccessPrioritiesChanged(CameraManager.AvailabilityCallback callback) {
        callback.onCameraAccessPrioritiesChanged();
    }
}
