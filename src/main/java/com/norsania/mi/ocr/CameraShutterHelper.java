package com.norsania.mi.ocr;

import android.hardware.Camera;

/*
    카메라 셔터음 제어를 위한 도움 클래스
 */
class CameraShutterHelper {
    // Returns true when the first camera reports that its shutter sound cannot be turned off.
    static boolean canDisableShutterSound() {
        if (Camera.getNumberOfCameras() < 1) {
            return false;
        }

        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(0, cameraInfo);
            return !cameraInfo.canDisableShutterSound;

        } catch(RuntimeException e) {
            return false;
        }
    }
}
