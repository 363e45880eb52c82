/*
 * Draws four rounded L-shaped corner brackets at the corners of the blur rectangle each frame,
 * scaled to that rectangle's width. The brackets take one color when detection is reported and
 * another otherwise. onDrawCanvas computes the scale and color, then calls drawCornerMark once per
 * corner; each call builds its own paint and path.
 */
package com.cyvera.mainlib.ocr.appview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.norsania.mi.ocr.OcrConfig;
import com.norsania.mi.ocr.OverlayView;
import com.norsania.mi.ocr.FontUtil;

import java.util.Arrays;

public class CustomOverlayViewForCrop extends OverlayView {

    // Default value is false
    public static final boolean SHOW_DETECTED_CARD_EDGE = false;

    private Path clipPath;
    private Paint clipPaint;

    public CustomOverlayViewForCrop(Context context, AttributeSet attrs, OcrConfig ocrConfig) {
        super(context, attrs, ocrConfig);

        init();
    }

    /**
     * Final ints with constant initializers are compile-time constants, which lets drawCornerMark
     * use them as switch labels.
     */
    final int cornerTopLeft = 0;
    final int cornerTopRight = 1;
    final int cornerBottomLeft = 2;
    final int cornerBottomRight = 3;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private void init() {

    }

    /**
     * Each arm is 67.2 px times scale, rounded, and points inward from the corner. The path runs
     * from the end of the vertical arm through the corner to the end of the horizontal arm. With
     * scale 1, a top-left mark at (100, 200) joins (100, 267), (100, 200) and (167, 200).
     */
    void drawCornerMark(Canvas canvas, int cornerX, int cornerY, float scale, int location, int color) {
        Paint paint = new Paint();
        float stroke = 15;
        // The stroke is 15 px times scale, with round caps so the arm ends are rounded.
        paint.setStrokeWidth(stroke * scale);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        float mWidth = scale * 67.2f;
        float lineX;
        float lineY;

        switch (location) {
            case cornerTopLeft:
                lineX = cornerX + Math.round(mWidth);
                lineY = cornerY + Math.round(mWidth);
                break;
            case cornerTopRight:
                lineX = cornerX - Math.round(mWidth);
                lineY = cornerY + Math.round(mWidth);
                break;
            case cornerBottomLeft:
                lineX = cornerX + Math.round(mWidth);
                lineY = cornerY - Math.round(mWidth);
                break;
            case cornerBottomRight:
                lineX = cornerX - Math.round(mWidth);
                lineY = cornerY - Math.round(mWidth);
                break;
            // An unknown location leaves both arm ends at the corner, giving a zero-length path.
            default:
                lineX = cornerX;
                lineY = cornerY;
                break;
        }

        Path path = new Path();
        path.moveTo(cornerX, lineY);
        path.lineTo(cornerX, cornerY);
        path.lineTo(lineX, cornerY);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void initOverlayView(Rect guide, Rect guideBlur, int densityDpi) {
        // Even-odd fill turns the rounded guide rectangle into a hole inside the preview
        // rectangle, with all eight radius values (x and y per corner) set to 50 px.
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        clipPath.addRect(new RectF(getCameraPreviewRect()), Path.Direction.CW);

        float[] radii = new float[8];
        Arrays.fill(radii, 50.0f);
        clipPath.addRoundRect(new RectF(guide), radii, Path.Direction.CW);

        clipPath.close();

        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.clearShadowLayer();
        clipPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDrawCanvas(Canvas canvas, Rect blurRect, Rect guideRect, boolean isDetected, boolean isColorMode) {
        int cornerColor;

        canvas.save();

        int defaultCornerColor = FontUtil.getColor(59);
        int greenCornerColor = FontUtil.getColor(15);
        // Scale is relative to a 960 px wide blur rectangle. A width of 1440 gives 1.5, a 22.5 px
        // stroke and arms of round(100.8) = 101 px.
        float scale = (blurRect.right - blurRect.left) / 960f;

        // Detection switches every mark to the second color; the palette indices passed to
        // FontUtil are used as given.
        if (isDetected) {
            cornerColor = greenCornerColor;
        } else {
            cornerColor = defaultCornerColor;
        }

        // Each corner passes its own location so that its arms point into the rectangle.
        drawCornerMark(canvas, blurRect.left, blurRect.top, scale, cornerTopLeft, cornerColor);
        drawCornerMark(canvas, blurRect.right, blurRect.top, scale, cornerTopRight, cornerColor);
        drawCornerMark(canvas, blurRect.left, blurRect.bottom, scale, cornerBottomLeft, cornerColor);
        drawCornerMark(canvas, blurRect.right, blurRect.bottom, scale, cornerBottomRight, cornerColor);

        canvas.restore();
    }
}
