/*
 * Draws a two-point chart tool: a line joining the points, then vertical lines repeated at the bar
 * distance between them, forward and backward across the visible bars. draw maps each point's date
 * to a bar index and x pixel and its price to a y pixel, clips to the graph area and draws.
 * isSelected tests the same points and line and records the part hit in selectedIndex. Both read
 * state inherited from BaseIndicator, such as data, _ac and the bounds.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class CycleSectionIndicator extends BaseIndicator {
    public CycleSectionIndicator(ChartBlock chartBlock) {
        super(chartBlock);
        // Two anchor points; the current and last-state arrays are sized to match.
        pointCount = 2;
        data = new DataPoint[pointCount];
        lastPoints = new DataPoint[pointCount];
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing can be mapped to pixels until the chart access object is attached.
        if (_ac == null) return;

        // 차트영역, 차트화면영역 설정
        graphBounds = _ac.getGraphBounds();
        chartBounds = _ac._cvm.getBounds();

        // 이전 좌표 세팅
        loadLastState();

        // 선두깨 설정
        _ac._cvm.setLineWidth(lineWidth);

        // Drawing waits until the second point exists; data[0] is read without a check, so it must
        // be set whenever data[1] is.
        if (data[1] == null) return;

        // Dates become bar indices first so the cycle loops below can step in whole bars.
        int index1 = getIndexWithDate(data[0].x);
        int x1 = getDateToX(index1);
        int y1 = priceToY(data[0].y);

        int index2 = getIndexWithDate(data[1].x);
        int x2 = getDateToX(index2);
        int y2 = priceToY(data[1].y);

        canvas.save();
        // The clip keeps the repeated vertical lines inside the graph area; restore at the end
        // undoes it.
        canvas.clipRect(graphBounds.left, graphBounds.top, graphBounds.left + graphBounds.width(), graphBounds.top + graphBounds.height());

        _ac._cvm.drawLine(canvas, x1, y1, x2, y2, lineColor, 1.0f);

        // 사이 클 구간
        int startIndex = _ac._cvm.getIndex();
        // count is one past the last visible bar: startIndex 100 with 50 bars in view gives 150,
        // so bars 100 to 149 are drawn.
        int count = startIndex + _ac._cvm.getViewNum();

        // abs makes the spacing the same whichever point lies earlier.
        int intervalNum = Math.abs(index2 - index1);

        // With both points on one bar the spacing is 0 and the loops would never advance, so they
        // are skipped.
        if (intervalNum > 0) {
            // With index1 10, index2 15 and count 30, lines go at 15, 20 and 25.
            while (index2 < count) {
                int x = getDateToX(index2);
                _ac._cvm.drawLine(canvas, x, graphBounds.top, x, graphBounds.top + graphBounds.height(), lineColor, 1.0f);
                index2 += intervalNum;
            }

            // Going back from index1 in the same example gives 10, 5 and 0 when startIndex is 0.
            while (index1 >= startIndex) {
                int x = getDateToX(index1);
                _ac._cvm.drawLine(canvas, x, graphBounds.top, x, graphBounds.top + graphBounds.height(), lineColor, 1.0f);
                index1 -= intervalNum;
            }
        }

        if (isSelect) {
            // 선두깨 설정
            _ac._cvm.setLineWidth(selectedLineWidth);

            // 2개 꼭지점 rect 표시
            drawSelectedPointRect(canvas, x1, y1);
            drawSelectedPointRect(canvas, x2, y2);
        }

        canvas.restore();
    }

    @Override
    public String getTitle() {
        return "사이클구간";
    }

    @Override
    public boolean isSelected(Point p) {
        if (data[1] == null) return false;

        int x1 = dateToX(data[0].x);
        int x2 = dateToX(data[1].x);
        int y1 = priceToY(data[0].y);
        int y2 = priceToY(data[1].y);

        // The first point's hit box is centred on the point; the second is shifted 2 px
        // left.
        Rect selectRect1 = new Rect(x1 - selectAreaWidth / 2, y1 - selectAreaWidth / 2,
                x1 - selectAreaWidth / 2 + selectAreaWidth, y1 - selectAreaWidth / 2 + selectAreaWidth);
        Rect selectRect2 = new Rect(x2 - selectAreaWidth / 2 - 2, y2 - selectAreaWidth / 2,
                x2 - selectAreaWidth / 2 + selectAreaWidth - 2, y2 - selectAreaWidth / 2 + selectAreaWidth);

        // The first point wins over the second, and either point wins over the line.
        if (selectRect1.contains(p.x, p.y)) {
            selectedIndex = 1;
            return true;
        }

        if (selectRect2.contains(p.x, p.y)) {
            selectedIndex = 2;
            return true;
        }

        // selectedIndex 0 marks a hit on the line itself rather than on an end point.
        if (isSelectedLine(p, x1, y1, x2, y2, false)) {
            selectedIndex = 0;
            return true;
        }
        return false;
    }
}
