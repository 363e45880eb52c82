/*
 * Chart indicator that reads the "종가" closing-price packet and computes the MACD line: the
 * exponential average over interval[0] minus the one over interval[1]. It stores the result under
 * the first draw tool's packet title, then draws it with the base strategy graph.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class MacdBaseLineStrategy extends BaseIndicator {
	double[]	macdLine; // MACD Line

	public MacdBaseLineStrategy(
			ChartContext chart, final IndicatorParams params) {
		super(chart, params);

		_dataKind = new String[] {
				"종가",
		};
	}

	@Override
	public void FormulateData() {
		final double[] closeData = _cdm.getSubPacketData("종가");

		// With no close data, the method returns before setting formulated, so the indicator stays
		// unformulated.
		if(closeData == null)
			return;

		double[] macdFastEMA = exponentialAverage(closeData, interval[0]);
		double[] macdSlowEMA = exponentialAverage(closeData, interval[1]);

		int len = closeData.length;
		macdLine = new double[len];

		for(int i=0;i<len;i++)
	    {
			// Example: fast 105.2 and slow 103.7 at one index give 1.5.
			macdLine[i] = macdFastEMA[i] - macdSlowEMA[i];
	    }


		// Only the tool at index 0 gets data; any further tools are left untouched.
		for (int i = 0; i < tool.size(); i++) {
			DrawTool dt = tool.elementAt(i);
			switch (i) {
			case 0:
				// 첫 번째 도구에 MACD 값과 표시 형식을 지정
				_cdm.setSubPacketData(dt.getPacketTitle(), macdLine);
				_cdm.setPacketFormat(dt.getPacketTitle(), "× 0.01");
				break;
			}
		}

		formulated = true;
	}



	@Override
	public void drawGraph(Canvas canvas) {
		drawStrategyBaseGraph(canvas, tool, 0.0, 0.0);
	}

	@Override
	public void drawGraph_withSellPoint(Canvas g) {
	}


	@Override
	public String getName() {
		// Any value other than 1 selects the signal name.
		if(m_nStrategyType == 1){
			return "MACDBaseLine강세약세";
		}else{
			
			return "MACDBaseLine신호";
		}
	}
	

	@Override
	public void reFormulateData() {
		// Clearing the flag first keeps formulated false if FormulateData exits early on missing
		// close data.
		formulated = false;
		FormulateData();
	}
}
