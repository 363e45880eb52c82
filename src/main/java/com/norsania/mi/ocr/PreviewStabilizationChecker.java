/*
 * Reports whether the camera lists preview stabilization among its available video stabilization
 * modes, returning false below Android API level 33 and whenever the mode array is null or empty.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

public final class PreviewStabilizationChecker {
    public static boolean isPreviewStabilizationSupported(CameraCharacteristicsProvider rootView) {
        // Lower API levels always get false before the camera is queried at all.
        if (Build.VERSION.SDK_INT < 33) {
            return false;
        }
        int[] videoStabilizationModes = rootView.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (videoStabilizationModes != null) {
            if (videoStabilizationModes.length == 0) {
                return false;
            }
            // The first match ends the scan; no match falls through to false.
            for (int videoStabilizationMode : videoStabilizationModes) {
                // 2 is the preview stabilization mode
                if (videoStabilizationMode == 2) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
