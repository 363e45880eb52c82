/*
 * Draws a corner as one straight line: cornerSize is interpolation times radius, the path is reset
 * at (0, cornerSize), and a line runs to a point the same distance from the origin.
 */
package com.norsania.mi.ocr;

public class ChamferCornerTreatment  extends CornerTreatment
{
    float sizeRatio = -1f;

    public ChamferCornerTreatment()
    {

    }

    @Deprecated
    public ChamferCornerTreatment(float sizeRatio)
    {
        this.sizeRatio = sizeRatio;
    }

    @Override
    public void getCornerPath(ShapePath shapePath, float angle, float interpolation, float radius)
    {
        float cornerSize = interpolation * radius;
        shapePath.reset(0.0F, cornerSize, 180.0F, 180.0F - angle);
        // sin(90 - angle) equals cos(angle), so angle 90 with cornerSize 10 ends the line at (10,
        // 0).
        float x = (float)((double)cornerSize * Math.sin(Math.toRadians((double)angle)));
        float y = (float)((double)cornerSize * Math.sin(Math.toRadians((double)(90.0F - angle))));
        shapePath.lineTo(x, y);
    }
}
