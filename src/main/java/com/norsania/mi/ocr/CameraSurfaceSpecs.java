package com.norsania.mi.ocr;

import android.content.Context;
import android.util.Pair;
import android.util.Size;

import androidx.camera.core.InitializationException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Supplies suggested stream specs and surface configs for cameras. */
public interface CameraSurfaceSpecs {
    /** Used to create an instance. */
    interface CameraInstanceFactory {
        /** Create an instance. */
        CameraSurfaceSpecs newInstance(Context context,
            Object cameraOrientationPrefs, Set<String> availableCameraIds)
            throws InitializationException;
    }

    /** Transform surface config by image format and size. */
    SurfaceConfiguration transformSurfaceConfig(int operationMode, String cameraId,
        int imageFormat, Size size);

    /** Get suggested stream specs for the given surfaces and size hints. */
    Pair<Map<androidx.camera.core.impl.f0<?>, androidx.camera.core.impl.z>, Map<androidx.camera.core.impl.a, androidx.camera.core.impl.z>>
    getSuggestedStreamSpecs(int operatingMode, String cameraId, List<androidx.camera.core.impl.a> useCases,
        Map<androidx.camera.core.impl.f0<?>, List<Size>> sizeHints,
        boolean enablePreviewStabilization, boolean enableVideoStabilization);
}
