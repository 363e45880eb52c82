/*
 * Draws a triangle pointing in a chosen ArrowDirection inside a _width by _height box, filled with
 * one color and outlined with another. Callers set direction, size, colors and line size, then
 * onDraw rebuilds the path twice, once closed for the fill and once split for the outline.
 */
package com.cyvera.corelib.control.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.norsania.mi.ocr.ArrowDirection;

public class TriangleView extends View {
    //배경 및 외곽선 그리기 용 멤버
    Paint _paint = null;
    /**
     * Rebuilt by calculatePath on each draw; the constructor's empty Path stays in use until a
     * direction is set.
     */
    Path _path = null;

    ArrowDirection _direction = null;

    int _backColor = Color.TRANSPARENT;
    int _lineColor = Color.TRANSPARENT;
    int _width = 0;
    int _height = 0;

    int _lineSize = 0;
    boolean _shadow = true;

    //생성자
    public TriangleView(Context context) {
        super(context);

        _paint = new Paint();
        _paint.setAntiAlias(true);
        _paint.setDither(true);
        _paint.setStyle(Paint.Style.STROKE);

        _path = new Path();
    }

    /**
     * Puts the tip at the midpoint of the pointing side, e.g. LEFT with height 15 puts it at (0,
     * 7) after integer division. With isFill false, the moveTo at the tip splits the path, and
     * close() only retraces the second edge, so the outline strokes the two edges meeting at the
     * tip and leaves the base open. A null _direction leaves _path as it was.
     */
    private void calculatePath(boolean isFill) {
        if (null != _direction) {
            _path = new Path();

            switch (_direction) {
                case LEFT:
                    _path.moveTo(_width, 0);
                    _path.lineTo(0, (_height / 2));
                    if (!isFill) {
                        _path.moveTo(0, (_height / 2));
                    }
                    _path.lineTo(_width, _height);
                    break;
                case TOP:
                    _path.moveTo(0, _height);
                    _path.lineTo(_width / 2, 0);
                    if (!isFill) {
                        _path.moveTo(_width / 2, 0);
                    }
                    _path.lineTo(_width, _height);
                    break;
                case RIGHT:
                    _path.moveTo(0, 0);
                    _path.lineTo(_width, (_height / 2));
                    if (!isFill) {
                        _path.moveTo(_width, (_height / 2));
                    }
                    _path.lineTo(0, _height);
                    break;
                case BOTTOM:
                    _path.moveTo(0, 0);
                    _path.lineTo(_width / 2, _height);
                    if (!isFill) {
                        _path.moveTo(_width / 2, _height);
                    }
                    _path.lineTo(_width, 0);
            }

            _path.close();
        }
    }

    private void drawTriangle(Canvas canvas) {
        canvas.save();

        calculatePath(true);
        // Stroke width 0 with FILL_AND_STROKE fills the shape with a hairline edge in the back
        // color before the outline is drawn on top.
        _paint.setStyle(Paint.Style.FILL_AND_STROKE);
        _paint.setStrokeWidth(0);
        _paint.setColor(_backColor);
        canvas.drawPath(_path, _paint);

        calculatePath(false);
        _paint.setStrokeWidth(_lineSize);
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setColor(_lineColor);
        canvas.drawPath(_path, _paint);

        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until both dimensions are positive.
        if (0 < _width && 0 < _height) {
            drawTriangle(canvas);
        }
    }

    public void setBackColor(int color) {
        _backColor = color;
    }

    public void setColor(int backColor, int lineColor) {
        _backColor = backColor;
        _lineColor = lineColor;
    }

    /**
     * Null is ignored, so once a direction is set it cannot be cleared.
     */
    public void setDirection(ArrowDirection direction) {
        if (null != direction) {
            _direction = direction;
        }
    }

    public void setHeight(int height) {
        _height = height;
    }

    public void setLineColor(int color) {
        _lineColor = color;
    }

    public void setLineSize(int lineSize) {
        _lineSize = lineSize;
    }

    public void setShadowlayer(boolean b) {
        _shadow = b;
    }

    /**
     * Setters only store values; the triangle changes on the next onDraw.
     */
    public void setSize(int width, int height, int lineSize) {
        _width = width;
        _height = height;
        _lineSize = lineSize;
    }

    public void setWidth(int width) {
        _width = width;
    }
}
