/*
 * Chart tool anchored at one data point that draws a fan of lines. draw converts the point's date
 * and price to pixels, clips to the outer bounds and fans nine lines to the right edge. It then
 * adds a 5x5 marker, a value label and, when selected, a selection box. Setting down mirrors the
 * fan below the anchor and changes the title.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class TrendIndicator extends AnalTool {
    /**
     * The angles pair up to 90 degrees around 45, e.g. 82.5 with 7.5, so the fan is symmetric
     * about the diagonal.
     */
    double[] angles = {82.5d, 75.0d, 71.25d, 63.75d, 45.0d, 26.25d, 18.75d, 15.0d, 7.5d};
    boolean down = false;

    public TrendIndicator(ChartBlock chartBlock) {
        super(chartBlock);
        this.pointCount = 1;
        this.data = new ChartPoint[1];
        this.lastData = new ChartPoint[1];
    }

    // Draws a fan of lines from the anchor point to the right edge, one per angle; mirrored when down is set.
    private void drawTrendLines(Canvas canvas, int x, int y) {
        Rect rect = this.outBounds;
        int width = rect.left + rect.width();
        // Horizontal run from the anchor to the right edge, shared by every line.
        int abs = Math.abs(width - x);
        int index = 0;
        while (true) {
            double[] angles = this.angles;
            if (index < angles.length) {
                // Rise is the run times the tangent of the angle in radians; a run of 100 at 45
                // degrees ends 100 px above the anchor, because the end y is y minus the rise.
                double tan = abs * Math.tan((angles[index] * 3.141592653589793d) / 180.0d);
                if (this.down) {
                    tan *= -1.0d;
                }
                this._ac._cvm.drawLine(canvas, x, y, width, (int) (y - tan), this.lineColor, 1.0f);
                index++;
            } else {
                return;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        this.outBounds = this._ac.getOutBounds();
        this.bounds = this._ac._cvm.getBounds();
        loadLastState();
        this._ac._cvm.setLineWidth(this.lineWidth);
        // With no anchor point nothing is drawn, though the bounds and line width above are still
        // refreshed.
        if (this.data[0] == null) {
            return;
        }
        int indexWithDate = getIndexWithDate(this.data[0].x);
        int dateToX = getDateToX(indexWithDate);
        int priceToY = priceToY(this.data[0].y);
        canvas.save();
        Rect rect = this.outBounds;
        int left = rect.left;
        int top = rect.top;
        int width = left + rect.width();
        Rect rect2 = this.outBounds;
        canvas.clipRect(left, top, width, rect2.top + rect2.height());
        drawTrendLines(canvas, dateToX, priceToY);
        this._ac._cvm.drawRect(canvas, dateToX - 2, priceToY - 2, 5.0f, 5.0f, this.lineColor);
        drawValueLabel(canvas, dateToX, priceToY, indexWithDate, "" + this.data[0].y);
        if (this.isSelect) {
            this._ac._cvm.setLineWidth(this.selectedLineWidth);
            drawSelectedPointRect(canvas, dateToX, priceToY);
        }
        canvas.restore();
    }

    @Override
    public String getTitle() {
        if (this.down) {
            return "하향갠팬";
        }
        return "갠팬";
    }

    @Override
    public boolean isSelected(Point point) {
        if (this.data[0] == null) {
            return false;
        }
        int dateToX = dateToX(this.data[0].x);
        int priceToY = priceToY(this.data[0].y) - 2;
        // The hit box is a selectAreaWidth square centered on (x-2, y-2), since y already has 2
        // subtracted.
        if (new Rect((dateToX - 2) - (this.selectAreaWidth / 2), priceToY - (this.selectAreaWidth / 2), ((dateToX - 2) - (this.selectAreaWidth / 2)) + this.selectAreaWidth, (priceToY - (this.selectAreaWidth / 2)) + this.selectAreaWidth).contains(point.x, point.y)) {
            this.selectedPoint = 1;
            return true;
        }
        return false;
    }

    public void setIsDown(boolean down) {
        this.down = down;
    }
}
