/*
 * Returns a new identity Matrix on every call, whatever ImageInfo is passed.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.ImageInfo;
import android.graphics.Matrix;

public final class MatrixFactory {
    public static Matrix createMatrix(ImageInfo transformData) {
        return new Matrix();
    }
}
