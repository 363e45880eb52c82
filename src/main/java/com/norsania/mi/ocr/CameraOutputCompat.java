/*
 * Static helpers that forward camera2 work: one builds an OutputConfiguration for a size and a
 * target class through OutputConfigurationCreator, and the other passes a session to a callback's
 * onCaptureQueueEmpty.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public class CameraOutputCompat {
    public static <T> OutputConfiguration newOutputConfiguration(Size size, Class<T> cls) {
        return OutputConfigurationCreator.create(size, cls);
    }

    public static void onCaptureQueueEmpty(CameraCaptureSession.StateCallback stateCallback, CameraCaptureSession cameraCaptureSession) {
        stateCallback.onCaptureQueueEmpty(cameraCaptureSession);
    }
}
