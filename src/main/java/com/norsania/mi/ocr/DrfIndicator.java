/*
 * Computes a per-bar indicator from high, low, close and the previous close, then smooths it with
 * exponentialAverage over interval[0]. Both series are written into _cdm under the draw tools'
 * packet titles. drawGraph formulates lazily, then reads each packet back and plots it. The first
 * tool gets the raw series with the sign flag on, and every later tool gets the averaged series
 * with the flag off.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Vector;

public class DrfIndicator extends BaseIndicator {
    double[] drfData;
    double[] averagedData;
    /**
     * Runs after the superclass constructor, so getDrawTool() is called on an already constructed
     * BaseIndicator.
     */
    Vector<DrawTool> drawTools = getDrawTool();

    public DrfIndicator(ChartContext chartContext, IndicatorParams params) {
        super(chartContext,params);

        definition = "DRF";
    }

    @Override
    public String getName() {
        return "DRF";
    }

    @Override
    public void FormulateData() {
        drfData = computeDrfData(interval[0]);

        // When a packet is missing, formulated stays false and _cdm is left unchanged.
        if (drfData==null) return;

        averagedData = exponentialAverage(drfData, interval[0]);

        for(int i=0;i < drawTools.size(); i++) {
            DrawTool drawTool = (DrawTool)drawTools.elementAt(i);

            if (i==0) {
                _cdm.setSubPacketData(drawTool.getPacketTitle(), drfData);
            } else {
                _cdm.setSubPacketData(drawTool.getPacketTitle(), averagedData);
            }
            _cdm.setPacketFormat(drawTool.getPacketTitle(), "\u00d7 0.01");
        }

        formulated = true;
    }

    // Packets: close, base volume, high, low
    private double[] computeDrfData(int interval) {
        double RawData[] = null;
        double[] highPrice;
        double[] lowPrice;
        RawData =_cdm.getSubPacketData("\uc885\uac00");
        double TradeQuantity[] =_cdm.getSubPacketData("\uae30\ubcf8\uac70\ub798\ub7c9");
        highPrice = _cdm.getSubPacketData("\uace0\uac00");
        lowPrice = _cdm.getSubPacketData("\uc800\uac00");

        // Any missing packet leaves nothing to formulate.
        if ((RawData == null) || (TradeQuantity == null) || (highPrice == null) || (lowPrice == null)) return null;

        int len = RawData.length;
        double DrfData[] = new double[len];
        double A[] = new double[len];
        double C[] = new double[len];

        // Starts at 1 because each bar needs the previous close; index 0 and bars where high
        // equals low stay 0.
        for(int i = 1; i < len; i++) {
            double high = highPrice[i];
            double low = lowPrice[i];
            // skip bars without a price range
            if (high-low != 0) {
                // The value in A is a price difference, so it is not a percentage on its own.
                A[i] = high - RawData[i-1];
                C[i] = RawData[i] - lowPrice[i];
                // Example: high 110, low 100, previous close 104 and close 108 give A 6 and C 8,
                // so the value is 14 / 20 * 100 = 70.
                DrfData[i] = (A[i] + C[i]) /
                        Math.abs((highPrice[i] - lowPrice[i]) * 2.0) * 100.0;
            }
        }

        return DrfData;
    }

    @Override
    public void drawGraph(Canvas g) {
        if (!formulated){
            FormulateData();
        }

        for(int i=0;i<drawTools.size();i++) {
            DrawTool drawTool = (DrawTool)drawTools.elementAt(i);
            double DrfData[];

            try {
                DrfData = _cdm.getSubPacketData(drawTool.getPacketTitle());
            } catch(ArrayIndexOutOfBoundsException e) {
                return;
            }

            if(i==0) {
                _cvm.useJipyoSign = true;
            } else {
                _cvm.useJipyoSign = false;
            }

            drawTool.plot(g, DrfData);
        }
    }

    @Override
    public void drawGraph_withSellPoint(Canvas g) {

    }

    @Override
    public void reFormulateData() {
        FormulateData();
        // Clears a flag left true by an earlier run when the packets are now missing.
        formulated = (drfData != null);
    }
}
