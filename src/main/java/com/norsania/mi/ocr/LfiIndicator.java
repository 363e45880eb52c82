/*
 * Builds a cumulative series from the close and open packets in _cdm and stores it under the first
 * draw tool's packet title, then plots it. drawGraph computes the data lazily while formulated is
 * false. reFormulateData clears the flag and recomputes at once. If either source packet is
 * missing, nothing is stored and formulated stays false, so every later drawGraph tries again.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Vector;

public class LfiIndicator extends BaseIndicator {

	double[] cumulativeDiff;
	/**
	 * Filled once from getDrawTool() at construction. Only element 0 is used, so an empty vector
	 * makes elementAt throw ArrayIndexOutOfBoundsException.
	 */
	Vector<DrawTool> tools;
	
	public LfiIndicator(ChartContext cc, IndicatorParams param) {
		super(cc, param);
		tools = getDrawTool();
		definition = "LFI";
	}

	private double[] computeCumulativeDiff() {
		double[] close = _cdm.getSubPacketData("종가");
		double[] open = _cdm.getSubPacketData("시가");
		
		if (close == null || open == null)
			return null;
				
		double[] diff = new double[close.length];
		double[] plusHalf = new double[close.length];
		double[] cumulativeDiff = new double[close.length];
				
		// The loop starts at index 3, so entries 0 to 2 stay 0 and the sum starts from
		// cumulativeDiff[2] = 0. This assumes open has at least as many entries as close.
		for (int x = 3; x < diff.length; x++) {
			diff[x] = close[x] - open[x];
			if (diff[x] > 0)
				plusHalf[x] = diff[x] * 3;
			if (diff[x] < 0)
				plusHalf[x] = diff[x] * 2;
			
			// If close equals open, the previous weighted move repeats. For example, moves of +2,
			// -1 and 0 add 6, -2 and -2.
			if (plusHalf[x] == 0)
				plusHalf[x] =  plusHalf[x-1];

			cumulativeDiff[x] =  cumulativeDiff[x-1] + plusHalf[x];
		}
		return cumulativeDiff;
	}

	@Override
	public void drawGraph_withSellPoint(Canvas canvas) {		
		//Sell point 표시 안함. 
	}

	@Override
	public void reFormulateData() {
		formulated = false;
		FormulateData();
	}

	@Override
	public void FormulateData() {		
		cumulativeDiff = computeCumulativeDiff();
		if (cumulativeDiff == null)
			return;
		
		DrawTool tool = tools.elementAt(0);
		_cdm.setSubPacketData(tool.getPacketTitle(), cumulativeDiff);
		_cdm.setPacketFormat(tool.getPacketTitle(), "× 0.01");
		
		formulated = true;		
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if (formulated == false)
			FormulateData();
		
		DrawTool tool = tools.elementAt(0);
		double[] infiPacket = _cdm.getSubPacketData(tool.getPacketTitle());
		_cvm.useJipyoSign = true;
		tool.plot(canvas, infiPacket);
		
		// After the series, each value in base is drawn with the same tool; a null base skips
		// this.
		if (base != null) {
			for (int x = 0; x < base.length; x++)
				tool.draw(canvas, base[x]);
		}
	}
	
	

	@Override
	public String getName() {
		return "LFI";
	}
}
