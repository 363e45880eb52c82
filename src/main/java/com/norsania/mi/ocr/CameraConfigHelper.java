/*
 * Every method ignores its arguments and returns a fixed value: null from both config builders,
 * CaptureResolution.DEFAULT for the surface resolution, and false from isSupported. Callers
 * therefore need to handle a null config whenever they use createConfig or
 * createConfigForResolution.
 */
package com.norsania.mi.ocr;

import android.util.Size;

/**
 * Stub helper: no extension configuration is supported, so every query
 * yields the empty result.
 */
public final class CameraConfigHelper {

    public static UseCaseConfig createConfig(CameraConfig cameraConfig, Size determinedSize, CameraInfoSource cameraInfoSource) {
        return null;
    }

    public static CaptureResolution getSurfaceResolution(CameraConfig cameraConfig, Size resolution, CameraInfoSource cameraInfo) {
        return CaptureResolution.DEFAULT;
    }

    public static UseCaseConfig createConfigForResolution(CameraConfig cameraConfig, CaptureResolution captureResolution, CameraInfoSource cameraInfo) {
        return null;
    }

    public static boolean isSupported(CameraConfig cameraConfig) {
        return false;
    }
}
