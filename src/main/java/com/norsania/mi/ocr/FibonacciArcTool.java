/*
 * Chart drawing tool defined by two anchor points, each a date and a price. It draws a dotted line
 * between them and five arcs centred on the second point. The arcs have radii of the full distance
 * and of 0.5, 0.618, 0.382 and 0.236 of it. draw() converts the stored points to screen
 * coordinates, clips to the chart's outer bounds and renders. isSelected() hit-tests the anchors
 * and then the line, and records which part was hit in selectedIndex.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class FibonacciArcTool extends AnalTool {
    public FibonacciArcTool(ChartBlock chartBlock) {
        super(chartBlock);
        // The tool always takes exactly two points, so both point arrays are sized to pointCount.
        pointCount = 2;
        data = new DataPoint[2];
        pointsBuffer = new DataPoint[2];
    }

    private void drawFibonacciArcs(Canvas canvas, int x1, int y1, int x2, int y2) {
        drawDotLine(canvas, x1, y1, x2, y2, false);
        int dy = Math.abs(y1 - y2);
        int dx = Math.abs(x1 - x2);
        // The radius is the pixel distance between the anchors, truncated. For example, dx=30 and
        // dy=40 give 50, so the ratio arcs get radii 25, 30, 19 and 11 after the int casts.
        int radius = (int) Math.sqrt((dy * dy) + (dx * dx));
        Point point = new Point(x2, y2);
        double distance = radius;
        int radius50 = (int) (0.5d * distance);
        int radius618 = (int) (0.618d * distance);
        int radius382 = (int) (0.382d * distance);
        int radius236 = (int) (distance * 0.236d);
        // arcs open towards the start point: a negative radius flips them
        if (y2 < y1) {
            // Screen y grows downward, so this branch is taken when the second anchor sits higher
            // on the chart; it passes positive radii and returns early.
            this._ac._cvm.drawArc(canvas, radius, point, false, this.lineColor);
            this._ac._cvm.drawArc(canvas, radius50, point, false, this.lineColor);
            this._ac._cvm.drawArc(canvas, radius618, point, false, this.lineColor);
            this._ac._cvm.drawArc(canvas, radius382, point, false, this.lineColor);
            this._ac._cvm.drawArc(canvas, radius236, point, false, this.lineColor);
            return;
        }
        // Here y2 >= y1, including equal heights, and the same five radii are negated.
        this._ac._cvm.drawArc(canvas, radius * -1, point, false, this.lineColor);
        this._ac._cvm.drawArc(canvas, radius50 * -1, point, false, this.lineColor);
        this._ac._cvm.drawArc(canvas, radius618 * -1, point, false, this.lineColor);
        this._ac._cvm.drawArc(canvas, radius382 * -1, point, false, this.lineColor);
        this._ac._cvm.drawArc(canvas, radius236 * -1, point, false, this.lineColor);
    }

    @Override
    public void draw(Canvas canvas) {
        this.outBounds = this._ac.getOutBounds();
        this.bounds = this._ac._cvm.getBounds();
        loadLastState();
        this._ac._cvm.setLineWidth(this.lineWidth);
        // Nothing is drawn until the second anchor exists. data[0] must also be non-null then,
        // because it is dereferenced without a check.
        if (this.data[1] != null) {
            int dateToX = getDateToX(getIndexWithDate(this.data[0].x));
            int priceToY = priceToY(this.data[0].y);
            int dateToX2 = getDateToX(getIndexWithDate(this.data[1].x));
            int priceToY2 = priceToY(this.data[1].y);
            // save() is paired with restore() below, so the clip to the outer chart area does not
            // carry over into later drawing on the same canvas.
            canvas.save();
            canvas.clipRect(this.outBounds.left, this.outBounds.top, this.outBounds.left + this.outBounds.width(), this.outBounds.top + this.outBounds.height());
            drawFibonacciArcs(canvas, dateToX, priceToY, dateToX2, priceToY2);
            if (this.isSelect) {
                // When the tool is selected, handles are drawn at both anchors using the selection
                // line width.
                this._ac._cvm.setLineWidth(this.selectedLineWidth);
                drawSelectedPointRect(canvas, dateToX, priceToY);
                drawSelectedPointRect(canvas, dateToX2, priceToY2);
            }
            canvas.restore();
        }
    }

    @Override
    public String getTitle() {
        return "피보나치아크";
    }

    @Override
    public boolean isSelected(Point point) {
        // A tool with only one anchor cannot be hit.
        if (this.data[1] == null) {
            return false;
        }
        int dateToX = dateToX(this.data[0].x);
        int dateToX2 = dateToX(this.data[1].x);
        int priceToY = priceToY(this.data[0].y);
        int priceToY2 = priceToY(this.data[1].y);
        // Each anchor has a 10x10 pixel hit box, 5 px each way around its point. Anchors are
        // tested before the line, so a touch near an endpoint selects that point rather than the
        // whole tool.
        Rect rect = new Rect(dateToX - 5, priceToY - 5, dateToX + 5, priceToY + 5);
        Rect rect2 = new Rect(dateToX2 - 5, priceToY2 - 5, dateToX2 + 5, priceToY2 + 5);
        if (rect.contains(point.x, point.y)) {
            // selectedIndex is 1 for the first anchor, 2 for the second and 0 for the line body.
            // It is left unchanged on a miss.
            this.selectedIndex = 1;
            return true;
        } else if (rect2.contains(point.x, point.y)) {
            this.selectedIndex = 2;
            return true;
        } else if (isSelectedLine(point, dateToX, priceToY, dateToX2, priceToY2, false)) {
            this.selectedIndex = 0;
            return true;
        } else {
            return false;
        }
    }
}
