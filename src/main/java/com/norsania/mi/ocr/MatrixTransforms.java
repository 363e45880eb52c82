/*
 * Builds an android.graphics.Matrix from translation, rotation, scale and pivot values. Every step
 * is prepended with a pre-call, so points pass through the steps in reverse order: pivot offset
 * first, then scale, camera scales, rotation and translation last.
 */
package com.norsania.mi.ocr;

import android.graphics.Matrix;
import android.graphics.PointF;

public class MatrixTransforms {

  private static void preScaleY(Matrix matrix, float value) {
    matrix.preScale(1f, value);
  }

  /**
   * A null or zero angle counts as no rotation, and any single non-zero angle makes the result
   * true.
   */
  public static boolean has3DRotation(Float rotationX, Float rotationY, Float rotationZ) {
    return (rotationX != null && rotationX != 0) ||
        (rotationY != null && rotationY != 0) ||
        (rotationZ != null && rotationZ != 0);
  }

  /**
   * Applies only the rotation steps of applyTransform, to a matrix the caller supplies, without
   * resetting it.
   */
  public static void apply3DRotations(Matrix matrix, float xRotationDegrees,
                                      float yRotationDegrees, float zRotationDegrees, float cameraYValue,
                                      float cameraXValue) {
    if (zRotationDegrees != 0f) {
      matrix.preRotate(zRotationDegrees);
    }

    // The y angle only decides whether x is scaled by cameraXValue, and its size is never used.
    if (yRotationDegrees != 0f) {
      preScaleX(matrix, cameraXValue);
    }
    if (xRotationDegrees != 0f) {
      // For some reason, xRotationDegrees requires a ycamera while yRotationDegrees
      // requires an xcamera
      preScaleY(matrix, cameraYValue);
    }
  }

  public static void applyTransform(
      Matrix matrix,
      PointF pivot,
      PointF translation,
      float scale,

      float aspectRatio,
      float xRotationDegrees,
      float yRotationDegrees,
      float zRotationDegrees,
      float cameraYValue,
      float cameraXValue
  ) {
    // Reset comes first because every later step is prepended to whatever the matrix already
    // holds.
    matrix.reset();
    if (translation != null && (translation.x != 0 || translation.y != 0)) {
      matrix.preTranslate(translation.x, translation.y);
    }

    if (zRotationDegrees != 0f) {
      matrix.preRotate(zRotationDegrees);
    }

    if (yRotationDegrees != 0f) {
      preScaleX(matrix, cameraXValue);
    }
    if (xRotationDegrees != 0f) {
      preScaleY(matrix, cameraYValue);
    }

    // aspectRatio is the vertical factor itself and is not multiplied by scale, so scale 2 with
    // aspectRatio 1 stretches only x.
    if (scale != 1 || aspectRatio != 1) {
      matrix.preScale(scale, aspectRatio);
    }

    // Prepended last, so applied to points first: with pivot (10,10), scale 2 and translation
    // (5,0), point (12,10) becomes (2,0), then (4,0), then (9,0).
    if (pivot != null && (pivot.x != 0 || pivot.y != 0)) {
      matrix.preTranslate(-pivot.x, -pivot.y);
    }
  }

  private static void preScaleX(Matrix matrix, float value) {
    matrix.preScale(value, 1f);
  }
}
