/*
 * Reports, for one camera, which output sizes the device's known quirks say must not be offered;
 * when the device has no such quirk, both lookups give an empty list.
 */
package com.norsania.mi.ocr;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExcludedSupportedSizesQuirk;

import java.util.ArrayList;
import java.util.List;

public class ExcludedSizeLookup {
    private final String cameraId;

    public ExcludedSizeLookup(String cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Looks up the sizes excluded for an image format; when the quirk is absent, a new empty list
     * is returned rather than null.
     */
    public List<Size> get(int imageFormat) {
        ExcludedSupportedSizesQuirk excludedSupportedSizesQuirk = DeviceQuirks.get(ExcludedSupportedSizesQuirk.class);
        return excludedSupportedSizesQuirk == null ? new ArrayList() : excludedSupportedSizesQuirk.getExcludedSizes(this.cameraId, imageFormat);
    }

    /**
     * Same lookup, keyed by an output class instead of an image format.
     */
    public List<Size> get(Class<?> cls) {
        ExcludedSupportedSizesQuirk excludedSupportedSizesQuirk = DeviceQuirks.get(ExcludedSupportedSizesQuirk.class);
        return excludedSupportedSizesQuirk == null ? new ArrayList() : excludedSupportedSizesQuirk.getExcludedSizes(this.cameraId, cls);
    }
}
