/*
 * Wraps a CameraDevice so that a capture session can be built from a SessionConfig, and routes
 * each config to one of three camera2 session kinds. create builds the wrapper with CompatParams
 * that hold a Handler. createCaptureSession casts the stored params back to CompatParams to read
 * that Handler, so it relies on the params having been built that way. The session state callback
 * is wrapped in an executor-backed proxy so that state events go to the config's executor.
 * CameraAccessException is converted to the compat exception type.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Handler;
import android.view.Surface;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.List;

/**
 * Compatibility wrapper for {@link android.hardware.camera2.CameraDevice}.
 *
 */
class Camera2DeviceWrapper extends Camera2DeviceCompat {

    Camera2DeviceWrapper(
            CameraDevice cameraDevice,
            Object compatParams) {
        super(cameraDevice, compatParams);
    }

    /**
     * Creates a new instance of this wrapper.
     */
    static Camera2DeviceWrapper create(
            CameraDevice cameraDevice,
            Handler compatHandler) {
        return new Camera2DeviceWrapper(cameraDevice, new Camera2DeviceCompat.CompatParams(compatHandler));
    }

    @Override
    public void createCaptureSession(SessionConfig sessionConfig)
            throws CameraAccessExceptionCompat {
        Camera2DeviceCompat.verifySessionConfiguration(mCameraDevice, sessionConfig);
        CaptureSessionCompat.ExecutorStateCallback callbackProxy = new CaptureSessionCompat.ExecutorStateCallback(
                sessionConfig.getExecutor(), sessionConfig.getStateCallback());

        List<Surface> surfaces = Camera2DeviceCompat.extractSurfaces(
                sessionConfig.getOutputConfigurations());
        Handler handler = Checks.checkNotNull(
                (Camera2DeviceCompat.CompatParams) mCompatParams).handler;

        InputConfigWrapper inputConfig = sessionConfig.getInputConfiguration();

        try {
            // An input configuration takes precedence over the session type, so a reprocessable
            // session is created even when the type is high speed.
            if (inputConfig != null) {
                InputConfiguration inputConfiguration =
                        (InputConfiguration) inputConfig.unwrap();
                Checks.checkNotNull(inputConfiguration);
                mCameraDevice.createReprocessableCaptureSession(inputConfiguration, surfaces,
                        callbackProxy, handler);
            } else if (sessionConfig.getSessionType() == SessionConfiguration.SESSION_HIGH_SPEED) {
                mCameraDevice.createConstrainedHighSpeedCaptureSession(surfaces, callbackProxy,
                        handler);
            } else {
                // Any session type other than high speed, with no input configuration, falls
                // through to the default regular session.
                createDefaultCaptureSession(mCameraDevice, surfaces, callbackProxy, handler);
            }
        } catch (CameraAccessException e) {
            // Only CameraAccessException is converted here; runtime exceptions from the device
            // calls propagate unchanged.
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }
}
