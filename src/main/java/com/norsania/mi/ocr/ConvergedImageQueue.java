/*
 * Ring buffer that stores only items whose capture result reports focus, exposure and white
 * balance as settled; every other item goes straight to the removal callback and is never stored.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.n;

public final class ConvergedImageQueue extends ArrayRingBuffer<n> {
    public ConvergedImageQueue(int capacity, RingBuffer.OnRemoveCallback<n> imageReferenceHolder) {
        super(capacity, imageReferenceHolder);
    }

    /**
     * Focus must be LOCKED_FOCUSED or PASSIVE_FOCUSED, exposure must be CONVERGED, and the AWB
     * state must equal ExposureState.CONVERGED; any other combination returns false.
     */
    private boolean isFocusAeAwbConverged(ImageInfo cameraInfo) {
        CameraCaptureResult cameraCaptureResult = CameraCaptureResults.retrieveCameraCaptureResult(cameraInfo);
        if (cameraCaptureResult.getAfState() != AutoFocusState.LOCKED_FOCUSED && cameraCaptureResult.getAfState() != AutoFocusState.PASSIVE_FOCUSED) {
            return false;
        } else if (cameraCaptureResult.getAeState() != AutoExposureState.CONVERGED) {
            return false;
        } else {
            return cameraCaptureResult.getAwbState() == ExposureState.CONVERGED;
        }
    }

    @Override
    public void enqueue(n imageReference) {
        if (this.isFocusAeAwbConverged(imageReference.getImageInfo())) {
            super.enqueue(imageReference);
        } else {
            // Rejected items go to onRemove, so the callback still receives every item that is not
            // kept.
            this.overlappedItemHolder.onRemove(imageReference);
        }

    }
}
