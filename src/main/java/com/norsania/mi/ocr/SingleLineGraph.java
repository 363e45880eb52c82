/*
 * Chart indicator that copies the "종가" sub-packet series into its own array and stores that copy
 * under the packet title of its first draw tool. drawGraph then plots the window of the stored
 * series selected by the view's index and view count. reFormulateData clears the formulated flag
 * and rebuilds the copy.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class SingleLineGraph extends BaseIndicator {
    double values[];
    int valueCount;

    public SingleLineGraph(ChartContext cc, IndicatorParams params) { super(cc, params); definition = ""; }
    @Override
    public String getName() { return "스윙"; }

    @Override
    public void FormulateData() {
        double[] data = _cdm.getSubPacketData("종가");

        // Without source data the method returns early, leaving values and formulated as they
        // were.
        if (data == null) return;

        valueCount = data.length;
        values = new double[valueCount];
        for (int i = 0; i < valueCount; i++) {
            values[i] = data[i];
        }

        DrawTool dt = tool.elementAt(0);
        _cdm.setSubPacketData(dt.getPacketTitle(), values);
        formulated = true;
    }

    @Override
    public void reFormulateData() {
        formulated = false;
        FormulateData();
    }

    @Override
    public void drawGraph(Canvas canvas) {
        int viewNum = _cvm.getViewNum();
        int realIndex = _cvm.getIndex();
        int newIndex;
        int start = _cdm.getMargine();

        // Example: with a margin of 5, 100 values and index 98, newIndex = 5 - (100 - 98) = 3; at
        // index 95 or below the result is 0 or less and is clamped to 0.
        newIndex = start - (valueCount - realIndex);
        if (newIndex <= 0)
            newIndex = 0;

        DrawTool dt = tool.elementAt(0);
        dt.plot(canvas,_cdm.getSubPacketData(dt.getPacketTitle(), realIndex, viewNum, newIndex));
    }

    @Override
    public void drawGraph_withSellPoint(Canvas canvas) {
    }
}
