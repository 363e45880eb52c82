/*
 * Chart indicator that computes the percent rate of change of the 종가 series over interval[0] bars,
 * passes it through makeAverage with interval[1], and stores both arrays in _cdm under each
 * DrawTool's packet title. drawGraph formulates on first use, plots each tool's series, draws the
 * base line, and draws signals when backgroundColor is set. reFormulateData clears the flag and
 * recomputes.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class RocIndicator extends BaseIndicator {
    double[] averageValues;
    double[] rocValues;

    public RocIndicator(ChartContext chartContext, IndicatorParams indicatorParams) {
        super(chartContext, indicatorParams);

        _dataKind = new String[]{"고가", "저가", "종가"};

        this.definition = "이 지표는 Roc는 당일의 주가를 특정일의 주가로 나눈 것으로 추세의 속도를 측정한다.";


    }

    /**
     * Returns 0 for a null array, for i < i2, or for a lookback below 1. Otherwise it returns
     * (current - past) / past * 100, so 110 now against 100 at i - i2 gives 10.0. A past value of
     * 0 yields Infinity or NaN rather than an exception.
     */
    private double rateOfChange(int i, int i2, double[] dArr) {
        double d = 0.0;
        if (dArr == null) {
            return 0.0;
        }

        if (i >= i2 && i2 >= 1) {
            double d2 = dArr[i];
            double d3 = dArr[i - i2];

            d = ((d2 - d3) / d3) * 100.0;
        }
        return d;
    }

    @Override
    public void FormulateData() {
        double[] subPacketData = _cdm.getSubPacketData("종가");
        // Returns before formulated is set, so drawGraph tries again on every call until the 종가
        // data exists.
        if (subPacketData == null) {
            return;
        }

        int length = subPacketData.length;
        this.rocValues = new double[length];
        int[] iArr = this.interval;

        // Entries before interval[0] stay 0.0 from array creation, and starting the loop there
        // keeps i - interval[0] in bounds.
        for (int i = iArr[0]; i < length; i++) {
            this.rocValues[i] = rateOfChange(i, iArr[0], subPacketData);
        }

        this.averageValues = makeAverage(this.rocValues, this.interval[1]);


        for (int i2 = 0; i2 < this.tool.size(); i2++) {

            DrawTool drawTool = this.tool.elementAt(i2);

            // The first tool gets the ROC series and every later tool gets the averaged series, so
            // tool order decides what each line plots.
            if (i2 == 0) {
                _cdm.setSubPacketData(drawTool.getPacketTitle(), this.rocValues);
            } else {
                _cdm.setSubPacketData(drawTool.getPacketTitle(), this.averageValues);
            }

            _cdm.setPacketFormat(drawTool.getPacketTitle(), "\u00d7 0.01");
        }
        this.formulated = true;
    }

    @Override
    public void drawGraph(Canvas canvas) {
        if (!formulated) {
            FormulateData();
        }

        for (int i = 0; i < tool.size(); i++) {
            DrawTool d = tool.elementAt(i);
            double next[] = _cdm.getSubPacketData(d.getPacketTitle());
            // Only the first tool plots with useJipyoSign set; the flag is cleared again for every
            // later tool.
            if (i == 0) _cvm.useJipyoSign = true;
            else _cvm.useJipyoSign = false;
            d.plot(canvas, next);

        }
        drawBaseLine(canvas);
        // drawSignal uses the first tool and reads the fields directly rather than reading them
        // back from _cdm.
        DrawTool d = tool.elementAt(0);
        if (backgroundColor)
            d.drawSignal(canvas, rocValues, averageValues);


    }

    @Override
    public void drawGraph_withSellPoint(Canvas canvas) {

    }

    @Override
    public String getName() {
        return "ROC";
    }

    @Override
    public void reFormulateData() {
        formulated = false;
        FormulateData();
    }
}
