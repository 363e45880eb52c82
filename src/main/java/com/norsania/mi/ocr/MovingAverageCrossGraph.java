/*
 * Chart indicator that computes two moving averages of the close series, using interval[0] and
 * interval[1], and stores them under the first tool's packet title and that title plus "_Signal".
 * The formulated flag makes FormulateData run once until reFormulateData resets it.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class MovingAverageCrossGraph extends BaseIndicator
{
	String dataKinds[];

	public MovingAverageCrossGraph(ChartContext c, IndicatorParams ip)
	{
		super(c, ip);

		dataKinds = new String[] { "종가" };
		setDatakind(dataKinds);

		m_nDataType = 3;
		m_nAverageCalcType = 0;
	}

	@Override
	public void FormulateData()
	{
		if (formulated == true)
			return;

		tool.size();

		double[] closeArray = _cdm.getSubPacketData("종가");
		if (closeArray != null)
		{
			//	단기 이동평균 DATA
			double[] shortData = makeAverage(closeArray, interval[0]);
			//	장기 이동평균 DATA
			double[] longData = makeAverage(closeArray, interval[1]);

			// Requires at least one tool at index 0.
			DrawTool tt = tool.get(0);
			_cdm.setSubPacketData(tt.getPacketTitle(), shortData);
			_cdm.setSubPacketData(tt.getPacketTitle() + "_Signal", longData);
		}
		formulated = true;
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
	public String getName()
	{
		if (m_nStrategyType == 1)
			return "이동평균 크로스 강세약세";

		return "이동평균 크로스 신호";
	}

	@Override
	public void reFormulateData()
	{
		formulated = false;
		FormulateData();
		formulated = true;
	}

}
