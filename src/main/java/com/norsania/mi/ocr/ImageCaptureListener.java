/*
 * Callbacks for a single image capture: its start, progress, capture and processing failures, the
 * captured image, a postview bitmap and a final result in either of two forms, plus an isAborted
 * check.
 */
package com.norsania.mi.ocr;

import android.graphics.Bitmap;

import androidx.camera.core.ImageCaptureException;

interface ImageCaptureListener {

    void onCaptureStarted();

    void onCaptureProcessProgressed(int progress);

    void onCaptureFailure(ImageCaptureException e);

    void onImageCaptured();

    void onPostviewBitmapAvailable(Bitmap bitmap);

    boolean isAborted();

    void onFinalResult(androidx.camera.core.n result);

    void onFinalResult(CaptureOutput.Results result);

    void onProcessFailure(ImageCaptureException e);

}
