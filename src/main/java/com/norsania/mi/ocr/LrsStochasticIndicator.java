/*
 * Computes a stochastic oscillator over the rolling linear-regression slope of a series from the
 * chart data manager, then smooths it twice and plots it. FormulateData fills the draw tools'
 * packets with the smoothed series and sets formulated. drawGraph calls FormulateData while
 * formulated is false, plots each tool, and, when backgroundColor is set, draws trade signals from
 * the first two series. reFormulateData clears the flag and recomputes.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Vector;

public class LrsStochasticIndicator extends BaseIndicator {

    Vector<DrawTool> drawTools;

    public LrsStochasticIndicator(ChartContext cc, IndicatorParams params) {
        super(cc, params);
        this._dataKind = new String[]{"", "", ""};
        this.drawTools = this.getDrawTool();

        this.definition = "Fast Stochastics\ub294 \uc9c0\ud45c\uc758 \ub4f1\ub77d\uc774 \uc0c1\ub2f9\ud788 \uc2ec\ud55c \uacbd\uc6b0\uac00 \uc788\uae30 \ub54c\ubb38\uc5d0 Fast Stochastics\uc758 \uac12\uc744 \ub2e4\uc2dc\ud55c\ubc88 \uc774\ub3d9\ud3c9\uade0\ud558\uc5ec \ud3c9\ud65c\uc2dc\ud0a8 \uac83\uc774 Slow Stochastics\uc785\ub2c8\ub2e4.  \uc0ac\uc6a9\uc790 \uc785\ub825\uc218\uce58\ub294 Fast %K\ub97c \uad6c\ud558\uae30 \uc704\ud55c \uae30\uac04\uac12\uacfc Slow %K (=Fast %D)\ub97c \uad6c\ud558\uae30 \uc704\ud55c \uc774\ub3d9\ud3c9\uade0\uae30\uac04, Slow %D\uac12\uc744 \uad6c\ud558\uae30 \uc704\ud55c \uc774\ub3d9\ud3c9\uade0\uae30\uac04\uc785\ub2c8\ub2e4.";
    }

    /**
     * Returns the least-squares slope over the last period points at each index, with x = index +
     * 1. Entries before period - 1 stay 0. Every window's sums are rebuilt from scratch, so the
     * cost is about cSize * period. Example: with period 3 and closes 1, 2, 4 at i = 2, sumX = 6,
     * sumY = 7, sumXY = 17 and sumXSq = 14. Then Dnr = 3*14 - 36 = 6 and Nr = (51 - 42) / 6 = 1.5.
     */
    private double[] computeLinearSlope(int period) {
        double[] closeArray = _cdm.getSubPacketData("");
        if (closeArray == null) {
            return null;
        }
        int cSize = closeArray.length;
        double[] xCoord = new double[cSize];
        double[] sumOfX = new double[cSize];
        double[] sumOfY = new double[cSize];
        double[] sumOfXY = new double[cSize];
        double[] sumOfXSq = new double[cSize];
        double[] Dnr = new double[cSize];
        double[] Nr = new double[cSize];

        for (int i = 0; i < cSize; i++) {
            xCoord[i] = i + 1;
        }

        for (int i = period - 1; i < cSize; i++) {
            for (int m = i; m > i - period; m--) {
                sumOfX[i] = sumOfX[i] + xCoord[m];
                sumOfY[i] = sumOfY[i] + closeArray[m];
                sumOfXY[i] = sumOfXY[i] + xCoord[m] * closeArray[m];
                sumOfXSq[i] = sumOfXSq[i] + xCoord[m] * xCoord[m];
            }

            Dnr[i] = period * sumOfXSq[i] - sumOfX[i] * sumOfX[i];
            Nr[i] = (period * sumOfXY[i] - sumOfX[i] * sumOfY[i]) / Dnr[i];
        }
        return Nr;
    }

    @Override
    public void FormulateData() {
        _cdm.getSubPacketData("");
        _cdm.getSubPacketData("");
        double[] to = _cdm.getSubPacketData("");
        // With no source data nothing is written and formulated stays false, so drawGraph tries
        // again on its next call.
        if (to == null)
            return;

        int length = to.length;
        double[] fastK = new double[length];
        double[] slowK, slowD;

        // Slow Stochastic data construction
        double[] In = computeLinearSlope(interval[0]);
        // Index 0 is skipped and stays 0. Max receives the range minimum and Min the range maximum
        // of the slope, over interval[1] entries at position i + 1. So fastK = (In[i] - low) * 100
        // / (high - low). Example: low 1, high 3 and In[i] 2 give 50. A flat window gives 0
        // instead of dividing by zero.
        for (int i = 1; i < length; i++) {
            double Max = RangeUtil.getRangeMin(In, i + 1, interval[1]);
            double Min = RangeUtil.getRangeMax(In, i + 1, interval[1]);
            if (Min == Max) {
                fastK[i] = 0.0;
            } else {
                fastK[i] = (In[i] - Max) * 100.0 / (Min - Max);
            }
        }

        // Slow %K averages fastK over interval[2], and slow %D averages slow %K over interval[3].
        // Each stage's third argument adds the previous window minus one. For example, windows 5
        // and 3 give 4, then 6.
        slowK = exponentialAverage(fastK, interval[2], interval[1] - 1);
        slowD = exponentialAverage(slowK, interval[3], (interval[1] + interval[2]) - 2);


        // The first draw tool receives slow %K, and every later tool receives slow %D.
        for (int i = 0; i < drawTools.size(); i++) {
            DrawTool drawTool = (DrawTool) drawTools.elementAt(i);
            if (i == 0) // Raw %K
            {
                _cdm.setSubPacketData(drawTool.getPacketTitle(), slowK);
                _cdm.setPacketFormat(drawTool.getPacketTitle(), "");
            }
            else // Stochastics Signal
            {
                _cdm.setSubPacketData(drawTool.getPacketTitle(), slowD);
                _cdm.setPacketFormat(drawTool.getPacketTitle(), "");
            }
        }

        formulated = true;
    }

    /**
     * For each i from initData on, counts the rises in column 0 over the initData steps ending at
     * i. It stores that count as a truncated percentage of initData, and earlier entries stay 0.
     * Example: 3 rises in 5 steps give 60, and 2 in 3 give 66.
     */
    public int[] upRatio(int[][] data, int initData) {
        int dataNumber = data.length;
        int[] up5Ratio = new int[dataNumber];
        for (int i = initData; i < dataNumber; i++) {
            int count = 0;
            for (int k = i; k > i - initData; k--) {
                if (data[k - 1][0] < data[k][0]) {
                    count++;
                }
            }
            if (count == 0) {
                up5Ratio[i] = 0;
            } else {
                up5Ratio[i] = (count * 100) / initData;
            }

        }
        return up5Ratio;
    }

    @Override
    public void drawGraph(Canvas canvas) {
        if (!formulated)
            FormulateData();

        double[] pwBase = null;
        for (int i = 0; i < drawTools.size(); i++) {
            DrawTool drawTool;
            drawTool = (DrawTool) drawTools.elementAt(i);
            double[] data;
            try {
                data = _cdm.getSubPacketData(drawTool.getPacketTitle());
            } catch (ArrayIndexOutOfBoundsException ex) {
                return;
            }

            // useJipyoSign is true only while the first series is plotted.
            if (i == 0)
                _cvm.useJipyoSign = true;
            else
                _cvm.useJipyoSign = false;

            drawTool.plot(canvas, data);

            // Draw trade signals
            if (backgroundColor) {
                if (i == 0)
                    pwBase = data;
                else if (i == 1)
                    drawTool.drawSignal(canvas, pwBase, data);
            }
        }

        drawBaseLine(canvas);
    }

    @Override
    public void drawGraph_withSellPoint(Canvas canvas) {
    }

    @Override
    public void reFormulateData() {
        // Clearing the flag first means that if FormulateData returns early, the flag stays false
        // and drawGraph retries.
        formulated = false;
        FormulateData();
    }

    @Override
    public String getName() {
        return "LRS+Stochastic";
    }
}
