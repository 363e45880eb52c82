/*
 * Computes a simple average of the "종가" series over interval[0] and an exponential average over
 * interval[1], storing them under the first draw tool's packet title and that title plus
 * "_Signal". The formulated flag skips recomputation until reFormulateData clears it.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class SimpleExpCross extends BaseIndicator
{
	String[] dataKinds;
	public SimpleExpCross(ChartContext chartContext, IndicatorParams tup)
	{
		super(chartContext, tup);
		dataKinds = new String[] {"종가"};
		setDatakind(dataKinds);
		m_nDataType=3;
		m_nAverageCalcType=0;
	}
	@Override
	public void FormulateData()
	{
		if(formulated) return;
		tool.size();
		double[] values1,values2,values;
		values1=_cdm.getSubPacketData("종가");
		// With no closing data nothing is stored, yet formulated still becomes true.
		if(values1!=null) {
			values=makeAverage(values1, interval[0]);
			values2=exponentialAverage(values1, interval[1]);
			DrawTool t;
			// Needs at least one draw tool.
			t=tool.get(0);
			_cdm.setSubPacketData(t.getPacketTitle(), values);
			String str=t.getPacketTitle()+"_Signal";
			_cdm.setSubPacketData(str, values2);
		}
		formulated=true;
		return;
	}
	@Override
	public String getName()
	{
		if(m_nStrategyType==1) return "단순지수 크로스 강세약세";
		else return "단순지수 크로스 신호";
	}
	@Override
	public void drawGraph(Canvas canvas)
	{
		drawStrategyGraph(canvas, tool);
	}
	@Override
	public void drawGraph_withSellPoint(Canvas canvas)
	{
		
	}
	@Override
	public void reFormulateData()
	{
		formulated=false;
		FormulateData();
		formulated=true;
	}	
}
