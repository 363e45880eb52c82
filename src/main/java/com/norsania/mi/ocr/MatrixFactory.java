package com.norsania.mi.ocr;

import android.graphics.Matrix;

public final class MatrixFactory {
    public static Matrix createMatrix(TransformData transformData) {
        return new Matrix();
    }
}
