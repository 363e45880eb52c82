/*
 * Draws an indicator by fetching sub-packet data for each draw tool in order and plotting it on
 * the canvas. Formulating only sets a flag. The first tool plots with useJipyoSign set and later
 * tools without it. A null packet or an index exception stops drawing.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class GraphDrawer extends BaseIndicator{

	String[] dataKinds = new String[]{ "기본거래량" };

	public GraphDrawer(ChartContext cc, IndicatorParams _strSarParam) {
		super(cc, _strSarParam);
		setDatakind(dataKinds);
	}

	public void FormulateData() {
		formulated = true;
	}

	public void reFormulateData() {
		FormulateData();
		formulated = true;
	}

	public void drawGraph(Canvas canvas) {
		if (formulated == false) FormulateData();
		for (int i=0;i<tool.size();i++){
			DrawTool dt = (DrawTool)tool.elementAt(i);
			double[] dTriple = null;
			try {
				dTriple = _cdm.getSubPacketData(dt.getPacketTitle());
			} catch (ArrayIndexOutOfBoundsException e) {
				return;
			}
			if (dTriple == null) break;
			
			if (i == 0) _cvm.useJipyoSign = true;
			else _cvm.useJipyoSign = false;
			
			dt.plot(canvas, dTriple);
		}
	}

	public void drawGraph_withSellPoint(Canvas canvas) {
		;
	}

	public String getName() {
		return "거래량";
	}
}
