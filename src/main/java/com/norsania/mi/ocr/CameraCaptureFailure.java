/*
 * Pairs a failure reason, passed to the superclass, with the camera2 CaptureFailure it came from.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CaptureFailure;

public final class CameraCaptureFailure extends CaptureFailureBase {

    private final CaptureFailure captureFailure;

    public CameraCaptureFailure(CaptureFailureBase.Reason builder, CaptureFailure captureFailure) {
        super(builder);
        this.captureFailure = captureFailure;
    }

    @Override
    public Object getCaptureFailure() {
        // Typed as Object, so callers must cast it back.
        return captureFailure;
    }
}
