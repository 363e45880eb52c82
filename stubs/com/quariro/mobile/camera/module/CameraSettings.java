package com.quariro.mobile.camera.module;

/** Stand-in for the recognition SDK's camera settings (the vendor's camera module is not here). */
public class CameraSettings {
    public enum CameraOrientation {
        PORTRAIT_FIXED_MODE,
        LANDSCAPE_FIXED_MODE
    }
}
