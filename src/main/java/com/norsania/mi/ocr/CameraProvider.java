package com.norsania.mi.ocr;

import java.util.List;

/**
 * Interface for selecting and binding cameras.
 */
interface CameraProvider extends CameraControl {
    /**
     * Returns the list of cameras available on the device.
     *
     * @return list of cameras available on the device.
     */
    @Override
    List getAvailableCameraInfos();

    /**
     * Returns a {@link CameraInfoItem} for the given {@link CameraSelectorConfig}.
     */
    @Override
    CameraInfoItem getCameraInfo(CameraSelectorConfig cameraSelectorConfig);

    /** Returns whether an {@link LifecycleOwnerRef} is bound or not. */
    boolean isBound(LifecycleOwnerRef value);

    /**
     * Unbinds all specified {@link LifecycleOwnerRef}s from the camera.
     *
     * @param cases The collection of cases to detach from the camera.
     */
    void unbind(LifecycleOwnerRef... cases);

    /** Unbinds all {@link LifecycleOwnerRef}s from the camera. */
    void unbindAll();

    /**
     * Reports whether any camera matches the given selector.
     */
    @Override
    boolean hasCamera(CameraSelectorConfig cameraSelector);
}
