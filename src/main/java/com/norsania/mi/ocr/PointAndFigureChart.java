/*
 * Builds a P&F series by copying the closing-price series into the first draw tool's packet. It
 * then plots the visible window of that packet from the chart view's index and count.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class PointAndFigureChart extends BaseIndicator {
    double[] values;
    int count;
    public PointAndFigureChart(ChartDrawer cd, IndicatorParams p) {
        super(cd, p);
        definition = "P&F의 활용방법으로 비슷한 가격대에 O표시가 많으면 지지구간으로, 비슷한 가격대에 X표시가 많으면 저항구간으로 볼수 있습니다. " +
                "전고점을 돌파하는 최초의 X표시가 매수시점입니다." +
                "전저점을 돌파하는 최초의 O표시가 매도시점입니다";
    }

    @Override
    public void FormulateData() {
        // If there is no closing-price packet, formulated stays unchanged and nothing is copied.
        double []next = _cdm.getSubPacketData("종가");
        if(next == null) return;
        count = next.length;
        values = new double[count];
        int i;
        for(i=0;i<count;i++)
        {
            values[i] = next[i];
        }

        DrawTool dt = tool.elementAt(0);

        _cdm.setSubPacketData(dt.getPacketTitle(), values);
        formulated = true;
    }

    @Override
    public void drawGraph(Canvas c) {
        int viewNum = _cvm.getViewNum();
        int idx = _cvm.getIndex();
        int sttIdx;
        // The start index is the margin minus the bars after idx. For example, margin 5, count 100
        // and idx 98 give 3. A negative result is clamped to 0.
        sttIdx = _cdm.getMargine()-(count-idx);
        if(sttIdx<=0) sttIdx = 0;

        DrawTool dt = tool.elementAt(0);
        dt.plot(c, _cdm.getSubPacketData(dt.getPacketTitle(), idx, viewNum, sttIdx));
    }

    @Override
    public void drawGraph_withSellPoint(Canvas c) {

    }

    @Override
    public String getName() {
        return "P&F";
    }

    @Override
    public void reFormulateData()
    {
        // The flag is cleared first, so a missing close packet leaves the chart marked
        // unformulated.
        formulated = false;
        FormulateData();
    }
}
