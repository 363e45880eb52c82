/*
 * Computes two exponential moving averages of one source series, with the periods interval[0] and
 * interval[1], and stores them for drawStrategyGraph under the first draw tool's title.
 * FormulateData does this work once, guarded by the formulated flag. reFormulateData clears that
 * flag to force a recalculation.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

/**
 * 金叉/死叉 EMA 策略指标
 */

public class GoldenDeadCrossEmaStrategy extends BaseIndicator {
    String[] dataKinds;

    public GoldenDeadCrossEmaStrategy(final ChartContext chartContext, final IndicatorParams params) {
        super(chartContext, params);
        this.dataKinds = new String[] { "" };
        this.setDatakind(this.dataKinds);
        this.m_nDataType = 3;
        this.m_nAverageCalcType = 0;
    }

    @Override
    public void FormulateData() {
        if (!this.formulated) {
            tool.size();
            final double[] subPacketData = this._cdm.getSubPacketData("");
            if (subPacketData != null) {
                // The first period gives the main line and the second gives the signal line; the
                // two are compared when crosses are drawn.
                final double[] exponentialAverage = this.exponentialAverage(subPacketData, this.interval[0]);
                final double[] exponentialAverage2 = this.exponentialAverage(subPacketData, this.interval[1]);
                final DrawTool drawTool = tool.get(0);
                this._cdm.setSubPacketData(drawTool.getPacketTitle(), exponentialAverage);
                // The signal series is stored under the same title plus "_Signal", so anything
                // reading the pair must use that title.
                this._cdm.setSubPacketData(drawTool.getPacketTitle() + "_Signal", exponentialAverage2);
            }
            // Set even when no source data was found, so there is no retry until reFormulateData
            // clears it.
            this.formulated = true;
        }
    }

    @Override
    public void drawGraph(final Canvas canvas) {
        this.drawStrategyGraph(canvas, this.tool);
    }

    @Override
    public void drawGraph_withSellPoint(final Canvas canvas) {
    }

    @Override
    public String getName() {
        // Only a strategy type of 1 selects the first label; every other value returns the second.
        if (this.m_nStrategyType == 1) {
            return "GoldenDeadCrossEMA강세약세";
        }
        return "GoldenDeadCrossEMA신호";
    }

    @Override
    public void reFormulateData() {
        this.formulated = false;
        this.FormulateData();
        this.formulated = true;
    }
}
