/*
 * Computes three percent series over the visible chart window and writes them into the packet
 * data. Series 0 is the distance below the window maximum of one sub-packet array, shown as zero
 * or negative. Series 1 is the distance above the window minimum of another array. Series 2 is the
 * constant range ratio. Each series title then shows its value at the last visible index.
 * drawGraph recomputes before drawing titles, and reFormulateData resets the flag before
 * recomputing.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Arrays;
import java.util.Vector;

public class PercentChangeIndicator extends BaseIndicator
{
	Vector<DrawTool> series;
	DrawTool currentSeries;
	String[] dataKinds = {"\uC885\uAC00"};			// to construct series in constructor
	BlockReference blockRef = null;

	public PercentChangeIndicator(ChartContext cvm, IndicatorParams _cdm)
	{
		super(cvm, _cdm);
		setDatakind(dataKinds);
		series = getDrawTool();			// to construct series
	}

	@Override
	public void FormulateData()
	{
	int length = _cdm.getCount();
	// Visible bar count plus the future margin, capped at the data length.
	int rValue = _cvm.getViewNum() + _cvm.futureMargin;
		rValue = (rValue <= length) ? rValue : length;

	double[] last = _cdm.getSubPacketData(dataKinds[0]);		// 종가

	int sViewData = (_cvm.getIndex() > 0) ? _cvm.getIndex() : 0;
	// The window runs from the clamped start index to start plus rValue, capped at length. For
	// example, index 90, rValue 20 and length 100 give the window 90 to 100.
	int tViewData = (_cvm.getIndex() + rValue) <= length ? (_cvm.getIndex() + rValue) : length;

	double hc = ArrayStats.getRangeMax(_cdm.getSubPacketData("\uACE0\uAC00"),
									   _cvm.getIndex() + rValue, rValue);
	double lc = ArrayStats.getRangeMin(_cdm.getSubPacketData("\uC800\uAC00"),
									   _cvm.getIndex() + rValue, rValue);

	for (int i=0; i<series.size(); i++)
	{
	    DrawTool _Tool = series.elementAt(i);
	    double[] result = new double[length];
		Arrays.fill(result, 0.0);

	    if (i == 0)
	    {
	    	for (int z=sViewData; z<tViewData; z++) {
	    		// Rounds to two decimals. For example, hc 110 and last 99 give 11/110*100 = 10.0,
	    		// which the next line negates to -10.0.
	    		double data = 	Math.round(((hc - last[z]) / hc * 100) * 100) / 100.0;
	    		if (data > 0) {data = -data;}
	    		result[z]= data;
	    	}
	    }
	    else if (i == 1)
	    {
	    	for (int z=sViewData; z<tViewData; z++) {
	    		// Percent above the window minimum, rounded the same way. For example, lc 50 and
	    		// last 55 give 10.0.
	    		result[z]= Math.round(((last[z] - lc) / lc * 100) * 100) / 100.0;
	    	}
	    }
	    else if (i == 2)
	    {
	    	for (int z=sViewData; z<tViewData; z++) {
	    		// The same value fills every index in the window, because it depends only on hc
	    		// and lc.
	    		result[z]= Math.round(((hc - lc) / lc * 100) * 100) / 100.0;
	    	}
	    }

	    if (length>0)
	    {
		    _cdm.setSubPacketData(_Tool.getPacketTitle(), result);
		    _cdm.setPacketFormat(_Tool.getPacketTitle(), "\u00d7\u0020"+"0.01");
	    }
	}

	if (length>0)
	{
		ChartBlock target = null;
		Vector<ChartBlock> priceBlocks = MainFrameHolder._mainFrame.mainBase.baseP._chart.blocks;
		
		if (priceBlocks != null)
		{
			// falls back to the first block when no price chart block is found
			target = priceBlocks.get(0);
			if (!target.getTitle().equals("\uAC00\uACA9\uCC28\uD2B8"))
			{
				priceBlocks = MainFrameHolder._mainFrame.mainBase.baseP._chart.blocks;
				for (int i=0; i<priceBlocks.size(); i++)
				{
					if (priceBlocks.get(i).getTitle().equals("\uAC00\uACA9\uCC28\uD2B8")) {
						target = priceBlocks.get(i);
						break;
					}
				}
			}
		}

		for (int i=0; i<series.size(); i++)
		{
		    currentSeries = series.elementAt(i);
		    if (currentSeries != null)
		    {
				try {
					// Index of the last visible bar, capped at length-1 so the title reads the
					// final element.
					int tt = _cvm.getIndex() + (_cvm.getViewNum() + _cvm.futureMargin);
						tt = (tt <= length) ? tt-1 : length-1;
					String data = ""+_cdm.getSubPacketData(currentSeries.getPacketTitle())[tt];
					String title = currentSeries.getPacketTitle()
								+ ":" + StringProvider.getFormatedData(data, 14)+"%";
						currentSeries.setViewTitle(title);
						currentSeries.subTitle = title;
					
					if (target != null) {
						target.resetTitleBounds();
					}
				}
				catch (ArrayIndexOutOfBoundsException ae) {
					// An out-of-range index leaves the method before formulated is set, so the
					// data stays marked as not formulated.
					System.out.println(ae.getMessage());
					return;
				}
		    }
		}
	}
	formulated = true;
	}

	@Override
	public void drawGraph(Canvas _canvas)
	{
		// Data is recomputed on every draw, so the titles follow the current scroll position.
		FormulateData();
		for (int i=0; i<series.size(); i++)
		{
			DrawTool tool = series.elementAt(i);

			if (tool!=null)
			{
				try {
					tool.drawTitle(_canvas);			// draw Series Name & type point
				}
				catch (ArrayIndexOutOfBoundsException ae) {
					System.out.println(ae.getMessage());
					return;
				}
			}
		}
	}

	@Override
	public void drawGraph_withSellPoint(Canvas _canvas) {
	}

	@Override
	public String getName() { return "HC/LC/LH"; }

	@Override
	public void reFormulateData() {
		// Clears the flag first, so formulated is true again only if FormulateData runs to its
		// end.
		formulated = false;
		FormulateData();
	}
}
