/*
 * Draws a circular-arc corner for a Material shape: the arc's radius is the corner radius scaled
 * by the interpolation factor, sweeping the given angle from the left.
 */
package com.norsania.mi.ocr;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class ArcCornerTreatment extends CornerTreatment {

  /**
   * Size of corner arc.
   */
  float cornerSize = -1;

  public ArcCornerTreatment() {
  }

  @Deprecated
  public ArcCornerTreatment(float size) {
    cornerSize = size;
  }

  @Override
  public void getCornerPath(ShapePath shapePath, float angle, float interpolation, float radiusToBounds) {
    final float radius = radiusToBounds * interpolation;
    // The path starts at (0, radius), the left end of a circle in the box 0..2r; radius 8 starts
    // at (0, 8).
    shapePath.reset(0, radius, 180, 180 - angle);
    shapePath.addArc(
      0,
      0,
      radius * 2,
      radius * 2,
      180,
      angle);
  }
}
