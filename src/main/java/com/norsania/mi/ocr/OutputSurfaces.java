/*
 * Callers build instances through create, which returns an OutputSurfaceSetImpl, and read each
 * surface back through its abstract getter.
 */
package com.norsania.mi.ocr;

/**
 * Holds the {@link OutputSurface}s for image analysis, image capture, postview and preview.
 */
public abstract class OutputSurfaces {
    public static OutputSurfaces create(
            OutputSurface imageAnalysisOutputSurface,
            OutputSurface imageCaptureOutputSurface,
            OutputSurface postviewOutputSurface,
            OutputSurface previewOutputSurface) {
        // Arguments pass through in the order received: analysis, capture, postview, preview.
        return new OutputSurfaceSetImpl(
                imageAnalysisOutputSurface,
                imageCaptureOutputSurface,
                postviewOutputSurface,
                previewOutputSurface);
    }

    public abstract OutputSurface getImageAnalysisOutputSurface();
    public abstract OutputSurface getImageCaptureOutputSurface();
    public abstract OutputSurface getPostviewOutputSurface();
    public abstract OutputSurface getPreviewOutputSurface();
}
