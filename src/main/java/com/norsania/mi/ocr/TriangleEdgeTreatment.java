package com.norsania.mi.ocr;

/**
 * A {@link ShapeEdgeTreatment} that draws a triangle at the edge.
 */
@SuppressWarnings("WeakerAccess")
public final class TriangleEdgeTreatment extends ShapeEdgeTreatment {

  private final float inset;

  public TriangleEdgeTreatment(float size) {
    inset = size - 0.001f;
  }

  @Override
  boolean isEdgeTreated() {
    return true;
  }

  @Override
  public void getEdgePath(
      float length, float center, float interpolation, ShapePath shapePath) {
    // The two sides meeting at the tip are as long as the given size.
    float cornerRadius = (float) (inset * Math.sqrt(2) / 2);
    // Equals cornerRadius, so the two sides meet at a right angle; inset 10 gives about 7.07 for
    // both.
    float distanceFromCenterToVertex =
        (float)
            Math.sqrt(Math.pow(inset, 2) - Math.pow(cornerRadius, 2));
    // Puts the tip at -(√2−1)·inset, about -4.14 for inset 10, with the base ends near y 2.93.
    float centerY = (float) -(inset * Math.sqrt(2) - inset);
    shapePath.reset(center - cornerRadius, centerY + distanceFromCenterToVertex);
    shapePath.lineTo(center, centerY);
    shapePath.lineTo(center + cornerRadius, centerY + distanceFromCenterToVertex);
  }
}
