/*
 * Chooses a preview size: the given size, unless the device quirk reports a verified PRIV
 * resolution with a larger pixel area.
 */
package com.norsania.mi.ocr;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;

public class PreviewResolutionChooser {
    private final ExtraCroppingQuirk quirk;

    public PreviewResolutionChooser() {
        this(DeviceQuirks.get(ExtraCroppingQuirk.class));
    }

    public Size getMaxPreviewResolution(Size size) {
        Size size2;
        ExtraCroppingQuirk extraCroppingQuirk = this.quirk;
        // For 1920x1080 (2,073,600 pixels) against a verified 2560x1440 (3,686,400), the verified
        // size wins; on a tie or no quirk, the given size is returned.
        return (extraCroppingQuirk == null || (size2 = extraCroppingQuirk.getVerifiedResolution(SurfaceUsage.ConfigType.PRIV)) == null || size2.getWidth() * size2.getHeight() <= size.getWidth() * size.getHeight()) ? size : size2;
    }

    PreviewResolutionChooser(ExtraCroppingQuirk extraCroppingQuirk) {
        this.quirk = extraCroppingQuirk;
    }
}
