/*
 * Adapts a camera capture result to the ImageInfo interface. Exif data, the tag bundle and the
 * timestamp are read from the wrapped result, while the sensor-to-buffer transform and the
 * rotation are fixed values.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.ImageInfo;
import android.graphics.Matrix;

import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

public final class CaptureResultImageInfo implements ImageInfo {

    private final CameraCaptureResult captureResult;

    public CaptureResultImageInfo(CameraCaptureResult captureResult) {
        this.captureResult = captureResult;
    }

    public CameraCaptureResult getCameraCaptureResult() {
        return captureResult;
    }

    @Override
    public void populateExifData(ExifData.Builder builder) {
        captureResult.populateExifData(builder);
    }

    @Override
    public Matrix getSensorToBufferTransformMatrix() {
        // A new identity matrix is built on each call, so a caller may change the returned matrix
        // without affecting later calls.
        return new Matrix();
    }

    @Override
    public TagBundle getTagBundle() {
        return captureResult.getTagBundle();
    }

    @Override
    public long getTimestamp() {
        return captureResult.getTimestamp();
    }

    @Override
    public int getRotationDegrees() {
        // Rotation is reported as 0 degrees whatever the capture result holds.
        return 0;
    }
}
