/*
 * Draws a two-point chart tool: a line between two chosen date and price points plus three rays
 * from the first point whose slopes are 0.382, 0.5 and 0.618 of that line's slope. It also
 * hit-tests those points and the line for selection. draw converts both points to screen
 * coordinates, clips to the chart's output bounds and hands the lines to drawFibonacciLines,
 * adding point markers when the tool is selected.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class FibonacciRetracement extends BaseIndicator {


    public FibonacciRetracement(ChartContext ac) {
        super(ac);
        pointCount = 2;
        data = new DataPoint[pointCount];
        savedData = new DataPoint[pointCount];
    }

    @Override
    public String getTitle() {
        return "";
    }

    private void drawFibonacciLines(Canvas c, int nSx, int nSy, int nEx, int nEy) {
        _ac._cvm.drawLine(c, nSx, nSy, nEx, nEy, lineColor, 1);
        int nOutLeft = outBounds.left;
        int nOutWidth = outBounds.width();

        double[] dWiddth = new double[] {0, 0, 0, 0};
        double[] dRatio = new double[] {0.618, 0.500, 0.382};
        int secondPrice = Math.abs(nSy - nEy);
        int secondIdx = Math.abs(nSx - nEx);


        for(int i=0; i<dRatio.length; i++) {
            // The ratios are read in reverse, so the rays use 0.382, 0.5, then 0.618 of the main
            // slope; for example, a start of (100,200) and an end of (300,100) give a slope of
            // 100/200 = 0.5, so the first ray's slope is 0.191.
            dWiddth[i] = (secondPrice * dRatio[dRatio.length - 1 - i]) / (double)secondIdx;

            // Rays run away from the end point: to x 0 when the start lies right of the end,
            // otherwise to the right edge of outBounds, and they rise when the end is higher on
            // screen. Continuing the example with left 0 and width 500, the rise is (500 - 100) *
            // 0.191 = 76, so the ray ends at (500, 124).
            if (nSx > nEx) {
                if (nSy > nEy) {
                    int nNewY = (int)(nSx * dWiddth[i]);
                    _ac._cvm.drawLine(c, nSx, nSy, 0, nSy - nNewY, lineColor, 1);
                } else {
                    int nNewY = (int)(nSx * dWiddth[i]);
                    _ac._cvm.drawLine(c, nSx, nSy, 0, nSy + nNewY, lineColor, 1);
                }
            } else {
                if (nSy > nEy) {
                    int nNewY = (int)((nOutWidth + nOutLeft - nSx) * dWiddth[i]);
                    _ac._cvm.drawLine(c, nSx, nSy, nOutLeft + nOutWidth, nSy - nNewY, lineColor, 1);
                } else {
                    int nNewY = (int)((nOutWidth + nOutLeft - nSx) * dWiddth[i]);
                    _ac._cvm.drawLine(c, nSx, nSy, nOutLeft + nOutWidth, nSy + nNewY, lineColor, 1);
                }
            }
        }
    }

    @Override
    public void draw(Canvas c) {
        outBounds = _ac.getOutBounds();
        bounds = _ac._cvm.getBounds();

        loadLastState();
        _ac._cvm.setLineWidth(lineWidth);


        // Nothing is drawn until a second point has been set.
        if (data[1] == null) {
            return;
        }

        int startIdx = getIndexWithDate(data[0].x);
        int nEndIdx = getIndexWithDate(data[1].x);

        int nSx = getDateToX(startIdx);
        int nSy = priceToY(data[0].y);
        int nEx = getDateToX(nEndIdx);
        int nEy = priceToY(data[1].y);


        c.save();
        c.clipRect(outBounds.left, outBounds.top, outBounds.left + outBounds.width(), outBounds.top + outBounds.height());

        drawFibonacciLines(c, nSx, nSy, nEx, nEy);

        // 선택된 언더라인 그리기
        if (isSelect) {
            _ac._cvm.setLineWidth(selectedLineWidth);

            drawSelectedPointRect(c, nSx, nSy);
            drawSelectedPointRect(c, nEx, nEy);
        }
        c.restore();
    }

    @Override
    public boolean isSelected(android.graphics.Point pt) {
        if (data[1] == null) {
            return false;
        }

        int x1 = dateToX(data[0].x);
        int x2 = dateToX(data[1].x);

        int y1 = priceToY(data[0].y);
        int y2 = priceToY(data[1].y);

        // Each endpoint is hit inside a 10-pixel square, and the start is tested first, so it wins
        // where the two squares overlap; selectedPart records 1 for the start, 2 for the end and 0
        // for the line.
        Rect startPt = new Rect(x1 - 5, y1 - 5, x1 + 5, y1 + 5);
        Rect endPt = new Rect(x2 - 5, y2 - 5, x2 + 5, y2 + 5);

        if (startPt.contains(pt.x, pt.y)) {
            selectedPart = 1;
            return true;
        }

        if (endPt.contains(pt.x, pt.y)) {
            selectedPart = 2;
            return true;
        }

        if (isSelectedLine(pt, x1, y1, x2, y2, false)) {
            selectedPart = 0;
            return true;
        }

        return false;
    }

}
