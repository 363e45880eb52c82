package com.norsania.mi.ocr;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.InitializationException;

/**
 * Helper for querying camera capabilities.
 */
public final class CameraCapabilities {

    /**
     * Returns whether the camera with {@code cameraId} is backward compatible.
     *
     * @param cameraInfoProvider provider of the camera characteristics.
     * @param cameraId the camera id of the camera.
     * @return {@code true} if the camera is backward compatible.
     * @throws InitializationException The error occurs when querying the characteristics.
     */
    public static boolean isBackwardCompatible(
            final CameraInfoProvider cameraInfoProvider,
            final String cameraId)
            throws InitializationException {
        // Under Robolectric every camera counts as backward compatible, and no characteristics are
        // queried.
        if ("robolectric".equals(Build.FINGERPRINT)) {
            return true;
        }
        int[] availableCapabilities;
        try {
            availableCapabilities = cameraInfoProvider.getCameraCharacteristicsCompat(cameraId).get(
                    CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        } catch (CameraAccessExceptionCompat e) {
            // An access failure surfaces as InitializationException instead of returning false.
            throw new InitializationException(ExceptionMapper.createFrom(e));
        }
        // A missing capability list counts as not backward compatible.
        if (availableCapabilities != null) {
            for (int capability : availableCapabilities) {
                if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
                    return true;
                }
            }
        }

        return false;
    }
}
