package com.norsania.mi.ocr;

import android.media.MediaCodec;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.util.Collections;
import java.util.List;

/**
 * A <code>SurfaceOrderSorter</code> sorts surfaces in the order of their container class.
 *
 * <p>Sorting only happens when the {@link SurfaceOrderQuirk} is present. The container class
 * obtained by calling {@link DeferrableSurface#getContainerClass()} decides the order:
 * Preview first, then any other class, then MediaCodec.class.
 */
public class SurfaceOrderSorter {

    private final boolean shouldSort;

    public SurfaceOrderSorter() {
        shouldSort = DeviceQuirks.get(SurfaceOrderQuirk.class) != null;
    }

    private int surfacePriority(DeferrableSurface surface) {
        if (surface.getContainerClass() == MediaCodec.class) {
            return 2;
        } else if (surface.getContainerClass() == Preview.class) {
            return 0;
        } else {
            return 1;
        }
    }

    public void sort(List<SessionConfig.OutputConfig> outputConfigs) {
        if (!shouldSort) {
            return;
        }

        Collections.sort(outputConfigs, (o1, o2) -> {
            int priority1 = surfacePriority(o1.getSurface());
            int priority2 = surfacePriority(o2.getSurface());
            return priority1 - priority2;
        });
    }
}
