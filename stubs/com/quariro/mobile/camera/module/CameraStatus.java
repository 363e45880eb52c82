package com.quariro.mobile.camera.module;

/** Stand-in for the recognition SDK's camera state (the vendor's camera module is not here). */
public class CameraStatus {
    public static boolean isFocusSuccess = false;
    /** 0 closed, 1 opened, 2 previewing */
    public static int cameraState = 0;
}
