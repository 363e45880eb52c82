package com.norsania.mi.ocr;

import android.graphics.Matrix;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;

/** The answers of an image analyzer that states no preference: no resolution, the original coordinates, no transform. */
final class AnalyzerDefaults {

    private AnalyzerDefaults() {
    }

    static Size getDefaultTargetResolution(ImageAnalysis.Analyzer analyzer) {
        return null;
    }

    static int getTargetCoordinateSystem(ImageAnalysis.Analyzer analyzer) {
        return ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL;
    }

    static void updateTransform(ImageAnalysis.Analyzer analyzer, Matrix matrix) {
    }
}
