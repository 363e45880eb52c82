/*
 * Draws a straight line fitted by least squares to closing prices between two chosen dates. draw
 * turns both dates into bar indices and x pixels, asks getRegData for the fitted y pixel at each
 * end, then clips to the graph area and draws the line, small end markers, price labels and, when
 * selected, point markers. getRegData reads the 종가 series from _ac._cdm and fits price against bar
 * index. isSelected tests hits at the points' stored prices, not at the fitted line drawn by draw.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class RegressionLineIndicator extends BaseIndicator {
    public RegressionLineIndicator(ChartBlock chartBlock) {
        super(chartBlock);
        // Two anchor dates; the current and last-state arrays are sized to match.
        pointCount = 2;
        data = new DataPoint[pointCount];
        lastPoints = new DataPoint[pointCount];
    }

    @Override
    public void draw(Canvas canvas) {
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

        int start = getIndexWithDate(data[0].x);
        int x1 = getDateToX(start);
        int end = getIndexWithDate(data[1].x);
        int x2 = getDateToX(end);

        // The fit needs bar indices rather than raw dates, so both dates are mapped first.
        Point pt = getRegData(start, end);
        // getRegData returns the fitted y at the smaller index in x and at the larger in y; when
        // start is 30 and end is 10, y1 takes pt.y, the value at bar 30, so y1 stays with x1.
        float y1 = start <= end ? pt.x : pt.y, y2 = start <= end ? pt.y : pt.x;

        canvas.save();
        canvas.clipRect(graphBounds.left, graphBounds.top, graphBounds.left + graphBounds.width(), graphBounds.top + graphBounds.height());
        _ac._cvm.drawLine(canvas, x1, y1, x2, y2, lineColor, 1.0f);

        // xy 좌표점 표시
        _ac._cvm.drawFillRect(canvas, x1 - 5, y1 - 2, 5, 5, lineColor, 1.0f);
        _ac._cvm.drawFillRect(canvas, x2 - 5, y2 - 2, 5, 5, lineColor, 1.0f);

        // The labels show each point's stored price, not the fitted value at that bar.
        drawValueLabel(canvas, x1, (int) y1, start, "" + data[0].y);
        drawValueLabel(canvas, x2, (int) y2, end, "" + data[1].y);

        // When selected, the line width is raised and both ends get point markers.
        if (isSelect) {
            // 선두깨 설정
            _ac._cvm.setLineWidth(selectedLineWidth);

            // 2개 꼭지점 rect 표시
            drawSelectedPointRect(canvas, x1, (int) y1);
            drawSelectedPointRect(canvas, x2, (int) y2);
        }

        canvas.restore();
    }

    //회귀직슨 구하려면 두값의 시간(index) 및 종가 값 필요함.
    public Point getRegData(int s, int e) {
        // Sorted so start is the larger index and end the smaller; the loops run from end to start
        // inclusive.
        int start = s, end = e;

        if (start < end) {
            int temp = start;
            start = end;
            end = temp;
        }

        // Indices are used directly into this series, so both must lie within its length.
        double[] data = _ac._cdm.getSubPacketData("종가");

        double sumX = 0;
        double sumY = 0;

        // x 축 값을 0, 1, 2, 3, 4... 의 순서로 가정하고 x 값의 총합을 구한다.
        for (int i = end; i <= start; i++)
            sumX += (double) i;

        // y 값의 총 합을 구한다.
        for (int i = end; i <= start; i++)
            sumY += (double) data[i];

        // n = start - end + 1. Closes 100, 103, 106 at bars 10 to 12 give xMean 11 and yMean 103.
        double xMean = sumX / (double) (start - end + 1);
        double yMean = sumY / (double) (start - end + 1);

        double nume = 0;
        double deno = 0;

        // Same example: nume = (-1)(-3) + 0 + (1)(3) = 6 and deno = 1 + 0 + 1 = 2.
        for (int i = end; i <= start; i++) {
            double val = (double) data[i];
            nume = nume + (i - xMean) * (val - yMean);
            deno = deno + (i - xMean) * (i - xMean);
        }

        // Example gives b = 3 and a = 103 - 33 = 70. With both points on one bar, nume and deno
        // are 0, so b and a become NaN.
        double b = nume / deno;	// Regression Coefficient, 직선의 기울기
        double a = yMean - b * xMean;		// Intercept, y 절편의 값

        // Despite their names these hold y pixels: the fitted price at the smaller index, then at
        // the larger (100 at bar 10 and 106 at bar 12 in the example), each passed through
        // priceToY.
        int x1 = priceToY(end * b + a);
        int x2 = priceToY(start * b + a);

        return new Point(x1, x2);
    }

    @Override
    public String getTitle() {
        return "직선회귀선";
    }

    @Override
    public boolean isSelected(Point p) {
        if (data[1] == null) return false;

        // Hit boxes sit at the stored prices, so they can lie away from the fitted line ends that
        // draw shows.
        int x1 = dateToX(data[0].x);
        int x2 = dateToX(data[1].x);
        int y1 = priceToY(data[0].y);
        int y2 = priceToY(data[1].y);

        Rect selectRect1 = new Rect(x1 - selectAreaWidth / 2, y1 - selectAreaWidth / 2,
                x1 - selectAreaWidth / 2 + selectAreaWidth, y1 - selectAreaWidth / 2 + selectAreaWidth);
        // The second point's box is shifted 2 px left of centre; the first is centred.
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

        // The line test also uses the stored prices; selectedIndex 0 marks a hit on the line
        // itself.
        if (isSelectedLine(p, x1, y1, x2, y2, false)) {
            selectedIndex = 0;
            return true;
        }
        return false;
    }
}
