/*
 * Chart indicator built from the "종가" packet. At each point it fits a least-squares line over the
 * trailing interval[0] values and adds the line's slope to the line's value. It then smooths that
 * series exponentially over interval[1] and writes both series into the packets that the draw
 * tools plot. The data is computed lazily on the first drawGraph, or again through
 * reFormulateData, and the formulated flag records whether the series exist.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Vector;

public class TsfIndicator extends BaseIndicator {

	/**
	 * Index 0 receives trendValues and every later entry receives averageValues.
	 */
	Vector<IndicatorSeries> drawTools=null;
	
	double trendValues[];
	double averageValues[];
	
	
	public TsfIndicator(ChartContext context, IndicatorParams p) {
		super(context,p);
		drawTools=getDrawTool();
		definition="TSF";
	}

	// Regression line value at each point, built from moving averages of x, x², y and x·y
	private double[] computeQuadraticFit(int span)
	{
		double[] dataValues = _cdm.getSubPacketData("종가");

		if (dataValues == null) return null;

		int length = dataValues.length;
		double[] bufferX = new double[length];
		double[] bufferX2 = new double[length];
		double[] bufferY = new double[length];
		
		double[] bufferXY = new double[length];
		double[] bufferX2Y = new double[length];
        double[] bufferAVGX = new double[length];
        double[] bufferAVGY = new double[length];
        double[] bufferAVGXY = new double[length];

        double[] ret = new double[length];
        
        for (int i = 0; i < length; i++) {
        	bufferX[i] = i;
        	bufferX2[i] = (double) i*i;
		}   
		// x and x² go through makeAverage with the same span as the y terms below, so all the
		// windowed terms line up.
		bufferX = makeAverage(bufferX,span);
		bufferX2 = makeAverage(bufferX2,span);
		
		for (int i = 0; i < length; i++) {
			double t = bufferX[i];
			// This is the square of the averaged x, so bufferX2 minus bufferAVGX is the variance
			// term used as the slope denominator.
			bufferAVGX[i] = t*t;
			// bufferY is reused here to hold x·y rather than y; the plain y average goes to
			// bufferAVGY.
			bufferY[i] = dataValues[i]*i;
		}	
		bufferY = makeAverage(bufferY,span);
        bufferAVGY = makeAverage(dataValues,span);
      
        for(int i=span-1;i<length;i++)
        {
        	// The slope (mean xy minus mean x times mean y) over the variance, times the distance
        	// from mean x, plus mean y, gives the fitted line at x = i.
        	ret[i] =  (((bufferY[i] - bufferX[i]* bufferAVGY[i])/(bufferX2[i] - bufferAVGX[i]))
                      * ((double)i - bufferX[i]) + bufferAVGY[i]) ;
        }
        return ret;		
	}

	// Least-squares slope over the trailing span
	private double[] computeLinearRegression(int span)
	{
		double[] dataValues = _cdm.getSubPacketData("종가");

		if (dataValues == null) return null;

		int length = dataValues.length;
		double[] bufferX = new double[length];
		double[] bufferAVGX = new double[length];
		double[] bufferAVGY = new double[length];
		double[] bufferAVGXY = new double[length];  
        double[] bufferAVGX2 = new double[length]; 
        double[] bufferDivX = new double[length]; 
        double[] ret = new double[length];
        
        for (int i = 0; i < length; i++) {            
        	// x is 1-based here. Shifting x does not change a least-squares slope, so this agrees
        	// with the 0-based x used above.
        	bufferX[i] = i+1;
		}  
        
        // Points before span-1 have no full window and stay 0. If span exceeds the data length,
        // every entry stays 0.
        for(int i=span-1;i<length;i++)
        {
        	for(int j=i;j>i-span ;j--)
        	{
        		bufferAVGX[i] += bufferX[j];
        		bufferAVGY[i] += dataValues[j];
        		bufferAVGXY[i] += bufferX[j]*dataValues[j];
        		bufferAVGX2[i] += bufferX[j]*bufferX[j];        		
        	}
        	// Example with span 3 at i = 2: x is 1, 2, 3, so Σx = 6, Σx² = 14 and the denominator
        	// is 3·14 − 36 = 6. With closes 10, 12, 14, Σxy = 76 and Σy = 36, so the numerator is
        	// 3·76 − 6·36 = 12 and the slope is 2.
        	bufferDivX[i] = span*bufferAVGX2[i]-bufferAVGX[i]*bufferAVGX[i];
        	ret[i] = (span * bufferAVGXY[i]-bufferAVGX[i]*bufferAVGY[i])/bufferDivX[i];        	        	
        }
        return ret;		
	}
	
	// Sum of the regression value and its slope
	private double[] computeTrendSeries(int span)
	{		
		double[] dataValues = _cdm.getSubPacketData("종가");
		
		double[] dataValueVolume = _cdm.getSubPacketData("기본거래량");

		// The volume packet is only checked for presence and does not enter the result.
		if (dataValues == null || dataValueVolume == null) return null;

		int length = dataValues.length;		
		double curValue[] = new double[length];
		double minusValue[] = new double[length];
		double pluseValue[] = new double[length];
		double quadratic[] = computeQuadraticFit(span);
		double linear[] = computeLinearRegression(span);
		
        for(int i=span-1;i<length;i++)
            curValue[i] = quadratic[i] + linear[i];  
        
        return curValue;
	}	
	

	@Override
	public void FormulateData() {
		// interval[0] sets the regression window and interval[1] the smoothing length of the
		// second series.
		trendValues = computeTrendSeries(interval[0]);
		
		// When data is missing, formulated is left unchanged, so drawGraph keeps retrying while it
		// is false.
		if(trendValues == null) return;
		
		averageValues = exponentialAverage(trendValues,interval[1]);
		
		for(int i=0;i<drawTools.size();i++) {
			IndicatorSeries is = drawTools.elementAt(i);   

			if(i == 0) {
				_cdm.setSubPacketData(is.getPacketTitle(), trendValues);			
			}
			else {
				_cdm.setSubPacketData(is.getPacketTitle(), averageValues);
			}
			// Every output packet gets the "× 0.01" display format.
			_cdm.setPacketFormat(is.getPacketTitle(),"× 0.01");
		}		
		formulated=true;
	}
	
	@Override
	public void drawGraph(Canvas c) {
		if (formulated == false) {
			FormulateData();
		}
		
		int nMax = drawTools.size();
		for (int i = 0; i < nMax; i++) {

			IndicatorSeries is = (IndicatorSeries) drawTools.elementAt(i);   
			double[] plotData = null;
			
			try
			{
				plotData = _cdm.getSubPacketData(is.getPacketTitle());
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// A missing packet stops drawing this series and every later one for this call.
				return;
			}
			if(i==0) {	
				// Only the first series, the trend, is plotted with useJipyoSign set.
				_cvm.useJipyoSign = true;
			}
			else _cvm.useJipyoSign = false;
			is.plot(c, plotData);   
		}
	} 
	@Override
	public void drawGraph_withSellPoint(Canvas c) {
	}
	@Override
	public String getName() {
		return "TSF";
	}
	@Override
	public void reFormulateData() {	
		FormulateData();
		// FormulateData returns early without touching the flag, so this clears the flag when data
		// is missing and lets drawGraph retry.
		formulated = (trendValues != null);
	}
}
