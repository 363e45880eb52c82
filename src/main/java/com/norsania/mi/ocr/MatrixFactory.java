package com.norsania.mi.ocr;

import android.graphics.Matrix;

public final class MatrixFactory {
    public static Matrix createMatrix(TransformData transformData) {
        Matrix matrix = new Matrix();
        return matrix;
    }
}
