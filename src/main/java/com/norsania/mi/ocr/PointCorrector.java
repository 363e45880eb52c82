/*
 * Converts a metering point into a PointF and mirrors it horizontally when a quirk calls for it.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import androidx.camera.camera2.internal.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.MeteringPoint;

public class PointCorrector {

    private final QuirkList quirks;

    public PointCorrector(QuirkList quirks) {
        this.quirks = quirks;
    }

    public PointF getCorrectedPoint(MeteringPoint point, final int lensFacing) {
        final boolean facingBack = lensFacing == CameraSelector.LENS_FACING_BACK;

        // Only back-facing lenses with the flip quirk are mirrored; in normalized coordinates x
        // 0.25 becomes 0.75 while y is kept.
        if (facingBack && quirks.contains(AfRegionFlipHorizontallyQuirk.class)) {
            return new PointF((1f - point.getX()), point.getY());
        }

        return new PointF(point.getX(), point.getY());
    }
}
