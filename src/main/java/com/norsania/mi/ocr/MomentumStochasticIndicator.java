/*
 * Builds a momentum-based slow stochastic indicator. It takes momentum as close over the close
 * interval[0] bars earlier, places it within its recent min and max, then smooths the result twice
 * with exponential averages to get slow %K and slow %D. Both series are stored in the chart data
 * model under the draw tools' packet titles. drawGraph computes them on first use, reads them back
 * by those titles and plots them.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Vector;

public class MomentumStochasticIndicator extends BaseIndicator {

    Vector<DrawTool> drawTools;

    public MomentumStochasticIndicator(ChartContext mic, IndicatorParams info) {
        super(mic, info);

        _dataKind = new String[] { "고가", "저가", "종가" };

        drawTools = getDrawTool();
        definition = "Fast Stochastics는 지표의 등락이 상당히 심한 경우가 있기 때문에 Fast Stochastics의 값을 다시한번 이동평균하여 평활시킨 것이 Slow Stochastics입니다.  사용자 입력수치는 Fast %K를 구하기 위한 기간값과 Slow %K (=Fast %D)를 구하기 위한 이동평균기간, Slow %D값을 구하기 위한 이동평균기간입니다.";
    }

    @Override
    public void FormulateData() {
        double[] high = _cdm.getSubPacketData("고가");
        double[] low = _cdm.getSubPacketData("저가");
        double[] close = _cdm.getSubPacketData("종가");

        if (close == null)
            return;

        double[] fastK = new double[close.length];
        double[] slowK;
        double[] slowD;
        double[] mom = new double[close.length];

        // Momentum begins at interval[0] because it needs the close that many bars back, so
        // earlier entries stay 0; with interval[0]=10, close[12]=110 and close[2]=100, mom[12] is
        // 110.
        for (int i = interval[0]; i < mom.length; i++) {
            mom[i] = (close[i] / close[i - interval[0]]) * 100.0;
        }

        // Index 0 is skipped and stays 0; a flat window where max equals min yields 0 instead of
        // dividing by zero; with min 90, max 110 and mom 105, fastK is 75.
        for (int i = 1; i < fastK.length; i++) {
            double a = ArrayStats.getRangeMin(mom, i + 1, interval[1]);
            double b = ArrayStats.getRangeMax(mom, i + 1, interval[1]);

            if (b == a) {
                fastK[i] = 0;
            } else {
                fastK[i] = ((mom[i] - a) / (b - a)) * 100.0;
            }
        }

        // slowK smooths fastK over interval[2] and slowD smooths slowK over interval[3]; the last
        // argument grows by interval[2] - 1 for the second pass.
        slowK = super.exponentialAverage(fastK, interval[2], interval[1]);
        slowD = super.exponentialAverage(slowK, interval[3], interval[1] + interval[2] - 1);

        // The first draw tool receives slow %K and each later tool receives slow %D, all with the
        // same display format.
        for (int i = 0; i < drawTools.size(); i++) {
            DrawTool drawTool = drawTools.elementAt(i);

            if (i == 0)
            {
                _cdm.setSubPacketData(drawTool.getPacketTitle(), slowK);
                _cdm.setPacketFormat(drawTool.getPacketTitle(), "× 0.01");
            }
            else
            {
                _cdm.setSubPacketData(drawTool.getPacketTitle(), slowD);
                _cdm.setPacketFormat(drawTool.getPacketTitle(), "× 0.01");
            }
        }

        formulated = true;
    }

    @Override
    public void drawGraph(Canvas canvas) {
        // Computes the series on first draw; reFormulateData resets the flag to force a recompute.
        if (!formulated)
            FormulateData();

        double[] compare = null;

        for (int i = 0; i < drawTools.size(); i++) {
            DrawTool drawTool = drawTools.elementAt(i);

            double[] data;

            try {
                data = _cdm.getSubPacketData(drawTool.getPacketTitle());
            }
            catch(ArrayIndexOutOfBoundsException e) {
                // If the lookup throws ArrayIndexOutOfBoundsException, drawing stops here and the
                // base line is not drawn.
                return;
            }            
            // Only the first series is plotted with useJipyoSign set.
            if (i == 0)
                _cvm.useJipyoSign = true;
            else
                _cvm.useJipyoSign = false;

            drawTool.plot(canvas, data);

            // With backgroundColor set, the first series is kept and the signal is drawn between
            // it and the second; later series get no signal.
            if (backgroundColor)
            {
                if (i == 0)
                {
                    compare = data;
                }
                else if (i == 1)
                {
                    drawTool.drawSignal(canvas, compare, data);
                }
            }
        }

        drawBaseLine(canvas);
    }

    @Override
    public void drawGraph_withSellPoint(Canvas canvas) {

    }

    @Override
    public String getName() {
        return "Momentum+Stochastic";
    }

    @Override
    public void reFormulateData() {
        formulated = false;
        FormulateData();
    }

    /**
     * Counts, for each i from period on, rises of data[j][0] over the previous row in the period
     * steps ending at i, as an integer percentage of period; period 4 with 3 rises gives 75, and
     * earlier entries stay 0.
     */
    public int[] upRatio(int[][] data, int period) {
        int[] r = new int[data.length];

        for (int i = period; i < r.length; i++) {
            int count = 0;
            for (int j = i; j > i - period; j--) {
                if (data[j - 1][0] < data[j][0])
                    count++;
            }
            if (count == 0)
                r[i] = 0;
            else
                r[i] = (count * 100) / period;
        }
        return r;
    }

}
