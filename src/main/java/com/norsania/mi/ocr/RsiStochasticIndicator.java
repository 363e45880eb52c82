/*
 * Computes an RSI+Stochastic indicator from close prices: RSI over interval[0] periods, then a
 * stochastic of that RSI over interval[1], then two exponential smoothings by interval[2] and
 * interval[3]. FormulateData writes the first smoothed series to the first draw tool's packet and
 * the second series to the rest. drawGraph formulates lazily before plotting each packet.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Vector;

public class RsiStochasticIndicator extends BaseIndicator{
    Vector<DrawTool> drawTools;

    public RsiStochasticIndicator(ChartContext chartContext, IndicatorParams indicatorParams){
        super(chartContext, indicatorParams);
        _dataKind = new String[]{"고가", "저가", "종가"};
        drawTools = getDrawTool();
        definition = "Fast Stochastics는 지표의 등락이 상당히 심한 경우가 있기 때문에 Fast Stochastics의 값을 다시한번 이동평균하여 평활시킨 것이 Slow Stochastics입니다.  사용자 입력수치는 Fast %K를 구하기 위한 기간값과 Slow %K (=Fast %D)를 구하기 위한 이동평균기간, Slow %D값을 구하기 위한 이동평균기간입니다.";
    }

    @Override
    public void drawGraph(Canvas canvas) {
        // Data is computed only once, until reFormulateData clears the flag.
        if (!formulated){
            FormulateData();
        }
        double[] firstSource = null;
        double[] dataSource;
        DrawTool dt;
        for(int i = 0; i < drawTools.size(); i++){
            dt = drawTools.elementAt(i);
            try {
                dataSource = _cdm.getSubPacketData(dt.getPacketTitle());
            }catch(ArrayIndexOutOfBoundsException e){
                // A failed packet lookup aborts drawing, skipping later lines and the base line.
                return;
            }
            // Only the first line is drawn with useJipyoSign set.
            if (i == 0)
                _cvm.useJipyoSign = true;
            else
                _cvm.useJipyoSign = false;
            dt.plot(canvas, dataSource);
            if (backgroundColor){
                // With backgroundColor set, a signal is drawn between the first and second series
                // only; further tools get none.
                if (i == 0){
                    firstSource = dataSource;
                }else{
                    if (i == 1)
                        dt.drawSignal(canvas, firstSource, dataSource);
                }
            }
        }
        drawBaseLine(canvas);
    }

    @Override
    public void drawGraph_withSellPoint(Canvas canvas) {

    }

    @Override
    public void FormulateData() {
        _cdm.getSubPacketData("고가");
        _cdm.getSubPacketData("저가");
        double[] closeData = _cdm.getSubPacketData("종가");
        _cdm.getSubPacketData("기본거래량");

        int len;
        double[] sto;
        double[] closeDir;
        double[] closePrev;
        double[] rsi;
        double[] stoLow;
        double[] stoHigh;

        if (closeData == null) return;
        len = closeData.length;
        sto = new double[len];
        closeDir = new double[len];
        closePrev = new double[len];
        rsi = new double[len];
        stoLow = new double[len];
        stoHigh = new double[len];

        int i, j;
        // Index 0 stays 0 in both arrays. Closes 10, 12, 11 give gains 0, 2, 0 and losses 0, 0, 1.
        for (i = 0; i < len - 1; i++) {
            j = i + 1;
            closeDir[j] = closeData[j] - closeData[i] > 0 ? closeData[j] - closeData[i] : 0;
            closePrev[j] = closeData[j] - closeData[i] < 0 ? closeData[i] - closeData[j] : 0;
        }

        double[] tempU = makeAverageD(closeDir, interval[0]);//U
        double[] tempD = makeAverageD(closePrev, interval[0]);//D

        // Entries before interval[0] stay 0, as does any point with no gains or losses. An average
        // gain of 2 and a loss of 1 give 100*2/3 ≈ 66.7.
        for (i = interval[0]; i < len; i++)
            rsi[i] = tempD[i] + tempU[i] > 0 ? 100 * tempU[i] / (tempD[i] + tempU[i]) : 0;

        for(i=1; i<len; i++){
            stoLow[i] = ArrayStats.getRangeMin(rsi, i + 1, interval[1]);
            stoHigh[i] = ArrayStats.getRangeMax(rsi, i + 1, interval[1]);
            // A flat RSI window yields 0 instead of dividing by zero. An RSI of 60 in a window of
            // 40 to 80 gives 50.
            sto[i] = stoLow[i] == stoHigh[i] ? 0 : (rsi[i] - stoLow[i]) * 100 / (stoHigh[i] - stoLow[i]);
        }

        double[] fastSto = exponentialAverage(sto, interval[2], interval[1] - 1);
        // The second pass gets a third argument larger by interval[2]-1. With intervals 14, 14, 3,
        // 3 these are 13 and 15.
        double[] slowSto = exponentialAverage(fastSto, interval[3], interval[1] + interval[2] - 2);

        for (i=0; i<drawTools.size(); i++) {
            DrawTool dt = drawTools.elementAt(i);
            if (i == 0) {
                _cdm.setSubPacketData(dt.getPacketTitle(), fastSto);
                // Both output packets share the same display format.
                _cdm.setPacketFormat(dt.getPacketTitle(), "× 0.01");
            }
            else{
                _cdm.setSubPacketData(dt.getPacketTitle(), slowSto);
                _cdm.setPacketFormat(dt.getPacketTitle(), "× 0.01");
            }
        }
        formulated = true;
    }

    @Override
    public void reFormulateData() {
        // Resets the flag so that, if FormulateData returns early on missing close data, drawGraph
        // tries again.
        formulated = false;
        FormulateData();
    }

    @Override
    public String getName(){
        return "RSI+Stochastic";
    }
}
