/*
 * Returns the extra surface combinations that a device quirk declares for a camera id, or a new
 * empty list when DeviceQuirks has no ExtraSupportedSurfaceCombinationsQuirk for this device. The
 * quirk is looked up once per instance, when the field is initialized.
 */
package com.norsania.mi.ocr;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.core.impl.SurfaceCombination;

import java.util.ArrayList;
import java.util.List;

public class SurfaceCombinationsProvider {
    private final ExtraSupportedSurfaceCombinationsQuirk quirk =
            DeviceQuirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);

    public List<SurfaceCombination> get(String cameraId) {
        if (quirk == null) return new ArrayList<>();
        return quirk.getExtraSupportedSurfaceCombinations(cameraId);
    }
}
