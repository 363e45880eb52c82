/*
 * Computes RSI from the close packet and a signal line from the RSI, stores them in _cdm under the
 * draw tools' packet titles, and plots them. interval[0] is the RSI period and interval[1] is the
 * signal period, so interval needs at least two entries. drawGraph computes lazily while
 * formulated is false, then draws a base line and, when j is true, buy and sell signals from the
 * rsiValues and rsiSignal fields.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class RsiIndicator extends BaseIndicator {
	double[] rsiValues;
	double[] rsiSignal;
		
	public RsiIndicator(ChartContext cc, IndicatorParams params) {
		super(cc, params);
		
		definition = 
				"Welles Wilder에 의해서 개발된 지표입니다.  시장가격의 변동폭 중에서 상승폭이 차지하는 비중이 어느정도인가를 파악하여 추세의 강도가 어느 정도인가를 측정하는 지표입니다." +
	    		"RSI의 수치가 70 이상이면 과열국면으로 판단하며 RSI의 수치가 30 이하이면 침체국면으로 판단합니다. 과열침체권에서는 신뢰도가 있습니다 ";
	}
	

	@Override
	public void reFormulateData() {
		formulated = false;
		FormulateData();
	}
	
	@Override
	public void FormulateData() {		
		double[] 	close = _cdm.getSubPacketData("종가");
		if (close == null)
			return;
		
		rsiValues = new double[close.length];
		
		double[] upPoint = new double[close.length];
		double[] downPoint = new double[close.length];
				
		// Index 0 has no earlier close, so its up and down moves stay 0. Each later index keeps
		// the size of its rise in upPoint or of its fall in downPoint, and the other one stays 0.
		for (int x = 0; x < close.length - 1; x++) {		
			upPoint[x+1] = (close[x+1] - close[x] > 0) ? (close[x+1] - close[x]) : 0;
			downPoint[x+1] = (close[x+1] - close[x] < 0) ? (close[x] - close[x+1]) : 0;
		}
		
		double[] upPointEMA = makeAverageD(upPoint, interval[0]);
		double[] downPointEMA = makeAverageD(downPoint, interval[0]);
		
		// Entries before interval[0] stay 0. For example, an average up of 3 and an average down
		// of 1 give 100 * 3 / 4 = 75. A zero total, with no moves at all, gives 0 and avoids
		// dividing by zero.
		for (int x = interval[0]; x < close.length; x++) {
			if ((upPointEMA[x] + downPointEMA[x]) > 0)
				rsiValues[x] = 100 * upPointEMA[x] / (upPointEMA[x] + downPointEMA[x]);
			else
				rsiValues[x] = 0;
		}
		
	    rsiSignal = exponentialAverage(rsiValues, interval[1], interval[0]);
	    
	    // Tool 0 gets the RSI series and every later tool gets the signal series, so a third tool
	    // would plot the signal a second time.
	    for(int x = 0; x < tool.size(); x++) {
			DrawTool tool = this.tool.elementAt(x);
			if (x == 0) {
				_cdm.setSubPacketData(tool.getPacketTitle(), rsiValues);
				_cdm.setPacketFormat(tool.getPacketTitle(), "× 0.01");
			}
			else {
				_cdm.setSubPacketData(tool.getPacketTitle(), rsiSignal);
				_cdm.setPacketFormat(tool.getPacketTitle(), "× 0.01");
			}
		}
		formulated = true;
	}	
	
	@Override
	public void drawGraph_withSellPoint(Canvas canvas) {
		//Sell point 표시 안함. 
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if (formulated == false)
			FormulateData();
		
		// An empty tool vector returns here, before drawBaseLine and before elementAt(0) below.
		if (tool == null || tool.size() == 0) 
			return;
		
		for (int x = 0; x < tool.size(); x++) {
			DrawTool tool = this.tool.elementAt(x);
			double[] rsiVal = _cdm.getSubPacketData(tool.getPacketTitle());
			
			if (x == 0)
				_cvm.useJipyoSign = true;
			else
				_cvm.useJipyoSign = false;
			
			tool.plot(canvas, rsiVal);
		}
		
		drawBaseLine(canvas);
		
		DrawTool tool = this.tool.elementAt(0);		
		if (j == true)
			tool.drawSignal(canvas, rsiValues, rsiSignal);
	}

	@Override
	public String getName() {
		return "RSI";
	}
}
