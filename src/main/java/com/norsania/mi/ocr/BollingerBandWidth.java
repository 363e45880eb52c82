/*
 * Computes a band width indicator from three price packets in the chart data manager, stores it
 * back under the first series' packet title and plots it. FormulateData fills the average, band
 * and width arrays and then sets formulated; drawGraph runs it only while that flag is false, then
 * reads each series' packet back to plot it.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class BollingerBandWidth extends BaseIndicator {
	// 기준선
	double[] average;
	// 상한선
	double[] upperBand;
	// 하한선
	double[] lowerBand;
	
	/**
	 * Band width as a percentage of the average; indices before interval[0]-1 stay 0.
	 */
	double[] bandWidthPercent;
	
	String[] priceLabels = {"\uc885\uac00"};
	
	public BollingerBandWidth(ChartContext cc, ChartDataManager cdm){
		super(cc, cdm);
		definition =  "\uc8fc\uac00\uac00 \uc5b4\ub5a4 \ubc34\ub4dc\ub97c \ub3cc\ud30c\ud558\uba74 \ub3cc\ud30c\ub41c \ubc34\ub4dc\ub294 \uc9c0\uc9c0\uc120\uc758 \uc5ed\ud560\uc744 \ud558\uace0, \uadf8 \uc0c1\uc704 \ubc34\ub4dc\ub294 \uc800\ud56d\uc120\uc758 \uc5ed\ud560\uc744 \ud55c\ub2e4. \ud2b9\ud788 \uc911\uac04\ubc34\ub4dc\ub294 \ud558\ub77d\ucd94\uc138\uc5d0\uc11c\ub294 \uc800\ud56d\uc120\uc758, \uc0c1\uc2b9\ucd94\uc138\uc5d0\uc11c\ub294 \uc9c0\uc9c0\uc120\uc758 \uc5ed\ud560\uc744 \ud55c\ub2e4. \ubc34\ub4dc\uc758 \ud3ed\uc774 \uc881\uc544\uc9c4 \ud6c4\uc5d0\ub294 \uc8fc\uac00\uac00 \uae09\uaca9\ud558\uac8c \uc6c0\uc9c1\uc774\ub294 \uacbd\ud5a5\uc774 \uc788\ub2e4. \uc8fc\uac00\uac00 \uc0c1\ud558\ud55c \ubc34\ub4dc \ud3ed \ubc16\uc73c\ub85c \uc774\ud0c8\ud558\uba74 \ud604\uc7ac\uc758 \ucd94\uc138\uac00 \uc720\uc9c0\ub418\ub294 \uacbd\ud5a5\uc774 \uc788\ub2e4.\uc774\ud0c8\ub41c \uc8fc\uac00\uac00 \ubc34\ub4dc \ud3ed \uc548\uc73c\ub85c \ub4e4\uc5b4\uc62c \ub54c \ucd94\uc138\uac00 \uc804\ud658\ub41c \uac83\uc73c\ub85c \ud310\ub2e8\ud55c\ub2e4";
	}
	
	@Override
	public void FormulateData() {
		
		double[] close = _cdm.getSubPacketData("\uc885\uac00");
		// Without this packet nothing is computed and formulated stays false, so the next
		// drawGraph call tries again.
		if(close == null) return;
		
		int nCount = close.length;
		
		double[] highPrice = _cdm.getSubPacketData("\uace0\uac00");
		double[] lowPrice = _cdm.getSubPacketData("\uc800\uac00");
		double[] typicalPrice = new double[nCount];
		
		for(int i = 0; i < nCount; i++) {
			// Typical price per bar, e.g. high 12, low 8 and close 10 give 10.
			typicalPrice[i] = (highPrice[i] + lowPrice[i] + close[i]) / 3;
		}
		
		// 기준선
		average = makeAverage(typicalPrice, interval[0]);
		
		// 상한선
		upperBand = new double[nCount];
		// 하한선
		lowerBand = new double[nCount];
		
		bandWidthPercent = new double[nCount];
		
		double[] stddev = getStandardDeviation(highPrice, lowPrice, close, average, interval[0], 0);

		// interval[1] is a percentage of the deviation, so 200 gives a multiplier of 2.
		double multi = interval[1]/100d;
		
		for(int i = interval[0]-1; i < nCount; i++ ) {
			upperBand[i] = average[i] + stddev[i]*multi;
			lowerBand[i] = average[i] - stddev[i]*multi;
			
			// Width is 2*stddev*multi/average*100; with average 10, stddev 0.5 and multi 2 the
			// bands are 11 and 9 and the width is 20.
			bandWidthPercent[i] = (upperBand[i] - lowerBand[i]) / average[i] * 100;
			
		}
		
		IndicatorSeries series = tool.elementAt(0);
		
		// drawGraph reads this packet back under the same title.
		_cdm.setSubPacketData(series.getPacketTitle(), bandWidthPercent);
		
		if(_cdm.nTradeMulti > 0){
			_cdm.setSyncPriceFormat(series.getPacketTitle());
		}else{
			_cdm.setPacketFormat(series.getPacketTitle(), "\u00d7 0.01");
		}
		
		formulated = true;
	}


	@Override
	public void drawGraph(Canvas canvas) {
		
		// 최초 진입시에만 처리하자.
	    if (formulated == false) 
	    	FormulateData();
	    
		// 분석툴의 분석 데이타를 차례로 돌면서 그린다.
		for (int i=0;i < tool.size(); i++) {
			// 하나의 시리즈를 가져온다.
			IndicatorSeries series = tool.elementAt(i);
			double[] useData;
			try
			{
				useData = _cdm.getSubPacketData(series.getPacketTitle());		    		
			}
	    	catch (ArrayIndexOutOfBoundsException e)
	    	{
				// A failed lookup ends drawing for this series and all later ones.
				return;
			}
			_cvm.useJipyoSign = true;
			series.plot(canvas, useData);
		}
	}
	
	@Override
	public void drawGraph_withSellPoint(Canvas canvas) {
		

	}
	
	@Override
	public String getName() {
		return "BWI";
	}


	/**
	 * 표준편차 = sqrt(E(x-m)^2/n)
	 * n: 기간
	 * @return 기간을 채우지 못하면 null
	 */
	public double[] getStandardDeviation(double high[], double low[], double close[], double[] average, int n, int flag){
		
		if(close== null || close.length < n) return null;
			
		int length = close.length;
		double size = n;
		
		double[] value = new double[length];
		double[] dev = new double[length];
		double[] sq = new double[length];
		
		// Every squared distance in a window is taken from that window's own average[i], and the
		// sum is divided by n rather than n-1.
		for(int i = n - 1; i < length; i++){
			for(int j = i; j > i - n; j--){
				value[i] += Math.pow((high[j] + low[j] + close[j]) / 3 - average[i], 2);
			}
			sq[i] = value[i];
			dev[i] = Math.sqrt(sq[i] / size);
		}
		
		return dev;
	}
	
	@Override
	public void reFormulateData() {
		// Clearing the flag first means that, if FormulateData returns early, drawGraph retries on
		// its next call instead of keeping the old result.
		formulated = false;
		FormulateData();
	}
}
