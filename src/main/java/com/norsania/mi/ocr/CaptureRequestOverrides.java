/*
 * Supplies extra CaptureRequest parameters for a request template, using two flags fixed at
 * construction from a QuirkList. Template 3 gets a preview capture intent when
 * PreviewIntentWorkaround.isNeeded reports true, and template 4 gets a still-capture intent when
 * ImageCaptureFailedForVideoSnapshotQuirk is present.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CaptureRequestOverrides {
    private final boolean captureIntentOverride;
    private final boolean videoSnapshotQuirk;

    public CaptureRequestOverrides(QuirkList quirks) {
        captureIntentOverride = PreviewIntentWorkaround.isNeeded(quirks);
        videoSnapshotQuirk = quirks.contains(ImageCaptureFailedForVideoSnapshotQuirk.class);
    }

    /**
     * Always returns a non-null, unmodifiable map; any other template, or a template whose flag is
     * false, yields an empty map.
     */
    public Map<CaptureRequest.Key<?>, Object> getOverrideParams(int template) {
        if (template == 3 && this.captureIntentOverride) {
            Map<CaptureRequest.Key<?>, Object> params = new HashMap<>();
            params.put(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_PREVIEW);
            return Collections.unmodifiableMap(params);
        } else if (template == 4 && this.videoSnapshotQuirk) {
            Map<CaptureRequest.Key<?>, Object> params = new HashMap<>();
            params.put(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
            return Collections.unmodifiableMap(params);
        } else {
            return Collections.emptyMap();
        }
    }
}
