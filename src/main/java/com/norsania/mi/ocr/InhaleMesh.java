package com.norsania.mi.ocr;

import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * Mesh for the genie ("inhale") effect: a bitmap at a given origin is drawn through a grid of
 * vertices that slides along two curves from the bitmap's edge to a target point, narrowing to the
 * point as it goes. buildAnimPaths bends the curves in from straight lines; buildMeshes(level)
 * moves the bitmap along them, level 0 being in place and the last level inside the point.
 */
public class InhaleMesh {
    private final float originX;
    private final float originY;
    private final int meshWidth;
    private final int meshHeight;
    private final float[] vertices;

    private float bitmapWidth;
    private float bitmapHeight;
    private String inhaleDirect = "DOWN";
    private String wantDirect;
    private float targetX;
    private float targetY;

    private final Path firstPath = new Path();
    private final Path secondPath = new Path();
    private final PathMeasure firstMeasure = new PathMeasure();
    private final PathMeasure secondMeasure = new PathMeasure();
    private final float[] firstPos = new float[2];
    private final float[] secondPos = new float[2];

    /** @param originX left of the bitmap @param originY top of the bitmap @param meshWidth columns @param meshHeight rows */
    public InhaleMesh(float originX, float originY, int meshWidth, int meshHeight) {
        this.originX = originX;
        this.originY = originY;
        this.meshWidth = meshWidth;
        this.meshHeight = meshHeight;
        this.vertices = new float[(meshWidth + 1) * (meshHeight + 1) * 2];
    }

    public void setBitmapSize(int width, int height) {
        this.bitmapWidth = width;
        this.bitmapHeight = height;
    }

    /** Default side the bitmap is drawn to: "UP", "DOWN", "LEFT" or "RIGHT". */
    public void setInhaleDirect(String direct) {
        this.inhaleDirect = direct;
    }

    /** Side the caller wants the bitmap drawn to; when set it wins over the default. */
    public void setWantDirect(String direct) {
        this.wantDirect = direct;
    }

    public int getWidth() {
        return meshWidth;
    }

    public int getHeight() {
        return meshHeight;
    }

    public float[] getVertices() {
        return vertices;
    }

    /** Sets the target point and draws the curves fully bent toward it. */
    public void buildPaths(float x, float y) {
        targetX = x;
        targetY = y;
        buildAnimPaths(1f);
    }

    /** Curves from straight (0) to fully bent toward the target (1). */
    public void buildAnimPaths(float t) {
        boolean vertical = isVertical();
        // The two curves start at the ends of the bitmap edge facing away from the target.
        float[] first = vertical ? new float[] {originX, edgeStart()} : new float[] {edgeStart(), originY};
        float[] second = vertical ? new float[] {originX + bitmapWidth, edgeStart()} : new float[] {edgeStart(), originY + bitmapHeight};
        buildCurve(firstPath, first, t, vertical);
        buildCurve(secondPath, second, t, vertical);
        firstMeasure.setPath(firstPath, false);
        secondMeasure.setPath(secondPath, false);
    }

    /** Flat grid of the bitmap at its origin, w by h. */
    public void buildMeshes(float w, float h) {
        int index = 0;
        for (int row = 0; row <= meshHeight; row++) {
            float y = originY + h * row / meshHeight;
            for (int col = 0; col <= meshWidth; col++) {
                vertices[index++] = originX + w * col / meshWidth;
                vertices[index++] = y;
            }
        }
    }

    /** Places the grid along the curves, moved on by level steps of one grid line each. */
    public void buildMeshes(int level) {
        boolean vertical = isVertical();
        float firstLength = firstMeasure.getLength();
        float secondLength = secondMeasure.getLength();
        float span = vertical ? bitmapHeight : bitmapWidth;
        int lines = vertical ? meshHeight : meshWidth;
        int across = vertical ? meshWidth : meshHeight;
        boolean reversed = "UP".equals(direct()) || "LEFT".equals(direct());
        for (int line = 0; line <= lines; line++) {
            // Distance along the curves of this grid line: the edge the curves start from is at 0.
            int step = reversed ? lines - line : line;
            float along = span * step / lines + span * level / lines;
            firstMeasure.getPosTan(Math.min(along, firstLength), firstPos, null);
            secondMeasure.getPosTan(Math.min(along, secondLength), secondPos, null);
            for (int k = 0; k <= across; k++) {
                float f = (float) k / across;
                float x = firstPos[0] + (secondPos[0] - firstPos[0]) * f;
                float y = firstPos[1] + (secondPos[1] - firstPos[1]) * f;
                int row = vertical ? line : k;
                int col = vertical ? k : line;
                int index = (row * (meshWidth + 1) + col) * 2;
                vertices[index] = x;
                vertices[index + 1] = y;
            }
        }
    }

    private String direct() {
        return wantDirect != null && wantDirect.length() > 0 ? wantDirect : inhaleDirect;
    }

    private boolean isVertical() {
        return "UP".equals(direct()) || "DOWN".equals(direct());
    }

    /** Coordinate, along the direction of travel, of the bitmap edge farthest from the target. */
    private float edgeStart() {
        switch (direct()) {
            case "UP":
                return originY + bitmapHeight;
            case "LEFT":
                return originX + bitmapWidth;
            case "RIGHT":
                return originX;
            default:
                return originY;
        }
    }

    /**
     * A cubic from the start corner to the target: at t = 0 a straight line along the direction of
     * travel to the target's level, at t = 1 a curve that leaves straight and turns into the target.
     */
    private void buildCurve(Path path, float[] start, float t, boolean vertical) {
        path.reset();
        path.moveTo(start[0], start[1]);
        float endX = vertical ? start[0] + (targetX - start[0]) * t : targetX;
        float endY = vertical ? targetY : start[1] + (targetY - start[1]) * t;
        float midX = vertical ? start[0] : (start[0] + endX) / 2;
        float midY = vertical ? (start[1] + endY) / 2 : start[1];
        float control2X = vertical ? endX : midX;
        float control2Y = vertical ? midY : endY;
        path.cubicTo(midX, midY, control2X, control2Y, endX, endY);
    }
}
