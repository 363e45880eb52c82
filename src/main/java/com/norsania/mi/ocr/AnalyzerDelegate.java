/*
 * Wraps another CameraX image analyzer. Each frame passed to analyze goes straight to the wrapped
 * analyzer. The target resolution, coordinate system and transform updates are answered by static
 * helpers in AnalyzerDefaults, which receive this wrapper rather than the delegate.
 */
package com.norsania.mi.ocr;

import android.graphics.Matrix;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class AnalyzerDelegate implements ImageAnalysis.Analyzer {
    public final ImageAnalysis.Analyzer delegate;

    public AnalyzerDelegate(ImageAnalysis.Analyzer delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void analyze(ImageProxy image) {
        // The frame is handed over as is, and this wrapper neither inspects nor closes it.
        this.delegate.analyze(image);
    }

    @Override
    public Size getDefaultTargetResolution() {
        return AnalyzerDefaults.getDefaultTargetResolution(this);
    }

    @Override
    public int getTargetCoordinateSystem() {
        return AnalyzerDefaults.getTargetCoordinateSystem(this);
    }

    @Override
    public void updateTransform(Matrix matrix) {
        AnalyzerDefaults.updateTransform(this, matrix);
    }
}
