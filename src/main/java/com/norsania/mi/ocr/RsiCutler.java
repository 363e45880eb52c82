/*
 * Computes an RSI from the close-price packet. The first interval[0] bars seed simple averages of
 * gains and losses; each later bar updates them as (avg * (n - 1) + x) / n, and RSI is 100 * avgUp
 * / (avgUp + avgDown). When interval has two entries, a signal line is taken as an exponential
 * average of the RSI. Results are written back to the data manager under each series' packet
 * title, and drawGraph recomputes lazily through the formulated flag.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class RsiCutler extends BaseIndicator {

	double[] rsi ;
	double[] signal ;

	public RsiCutler(ChartContext context, IndicatorParams indicator) {
		super(context, indicator);

		definition = "RSI-Cutler는 시장가격의 변동폭 중에서 상승폭이 어느 정도인지를 분석하여, 현재의 시장가격이 상승세라면 얼마나 강력한 상승추세인지, 그리고 하락세라면 얼마나 강력한 하락추세인지를 백분율(Percentage)로 나타낸 것입니다. 추세의 강도를 표시하여주므로 향후 추세전환시점 예측을 가능하게 합니다.\n"
				+"RSI-Cutler의 경우 평균상승(하락)폭을 단순평균으로 계산하면 지나치게 급격해지므로 수정이동평균으로 계산합니다.";
		 
	}

	@Override
	public void FormulateData() {

		try {
			 
			double[] CloseData = _cdm.getSubPacketData("종가");

			if (CloseData == null) {
				return;
			}

			int length = CloseData.length;
			rsi = new double[length];
			_cdm.getStringData("자료일자");
			double maxUpValue = 0;
			double maxDownValue = 0;

			// tempIndex is the last bar of the seed window; the seed loop walks back from it to
			// bar interval[0] - 1 places earlier.
			int tempIndex = interval[0] - 1;
			int currentIndex = 0;
			int prevIndex = 0;

			// 파라미터값이 전체데이터의 길이 이하인 상황.
			if ( length >= interval[0] ) {

				// 초기 기간은 단순 평활로 계산한다
				double y = interval[0];

				double totalU=0, totalD=0;

				for ( int i = 0; i < y ; i++ ) {								 

					currentIndex = (tempIndex) - i;

					// The first bar has no predecessor, so it counts as no change.
					if( currentIndex == 0) {
						maxUpValue =  0;
					} else {
						prevIndex = currentIndex - 1;
						maxUpValue =  CloseData[currentIndex] - CloseData[prevIndex];
					}

					// Splits each change into a non-negative gain or loss, and a zero change
					// counts as a zero gain.
					if( maxUpValue >= 0 ) {
						maxDownValue = 0;
					}else {
						maxDownValue = -maxUpValue;
						maxUpValue = 0;
					}

					totalU  += (maxUpValue);
					totalD  += (maxDownValue);							 
				}

				// 기준기간 다음 기간부터 수정이동평균으로 계산한다
				double averageUp = totalU/y ;
				double averageDown = totalD/y ;

				// rs is the sum of the two averages, not their ratio, so RSI stays within 0..100
				// and flat prices (sum 0) give 0. Example: averages 2 and 1 give 100 * 2 / 3,
				// about 66.7.
				double rs = averageUp + averageDown;

				if(rs !=0) {
					rsi[tempIndex] = 100 * averageUp/rs ;
				}else {
					rsi[tempIndex] = 0;
				}

				for ( int i = interval[ 0 ]; i < length; i++ ) {

					maxUpValue =  CloseData[i] - CloseData[i-1];

					if( maxUpValue >= 0 ) {
						maxDownValue = 0;
					}else {
						maxDownValue = -maxUpValue;
						maxUpValue = 0;
					}				 

					// Example with y = 14, averageUp 2 and a gain of 4: (2 * 13 + 4) / 14 is about
					// 2.14.
					averageUp = (  averageUp * (y -1) + maxUpValue ) / (y) ;
					averageDown = (  averageDown * (y -1) + maxDownValue ) / (y) ; 

					rs = averageUp + averageDown;

					if(rs !=0) {
						rsi[i] = 100 * averageUp/rs ;
					}else {
						rsi[i] = 0;
					}

					 
				}

			}


			if ( interval.length == 2 ) { 

				signal = exponentialAverage(rsi, interval[ 1 ], interval[ 0 ]);
			}

			// Zeroes the warm-up bars before the seed window ends; if length is below interval[0],
			// rsi was never filled and stays all zero.
			for (int i = 0; i < length; i++) {
				if (i < interval[ 0 ] - 1 ) {
					rsi[i] = 0;
					if (signal != null)
						signal[i] = 0; 
				}				 
			}

			// The first series receives the RSI and every later series the signal array, both with
			// the × 0.01 format.
			for (int i = 0; i < tool.size(); i++) {
				IndicatorSeries series = (IndicatorSeries) tool.elementAt(i);

				if (i == 0) {

					_cdm.setSubPacketData(series.getPacketTitle(), rsi);
					_cdm.setPacketFormat(series.getPacketTitle(), "× 0.01");
				} else {

					_cdm.setSubPacketData(series.getPacketTitle(), signal);
					_cdm.setPacketFormat(series.getPacketTitle(), "× 0.01");
				}
			} 
			formulated = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if (!formulated)
			FormulateData();

		if(tool == null || tool.size() == 0)
    		return;
    	 
    	for (int i = 0; i < tool.size(); i++) {

    		IndicatorSeries series = (IndicatorSeries) tool.elementAt(i);
    		double[] data = _cdm.getSubPacketData(series.getPacketTitle());

    		// Only the first series is plotted with useJipyoSign set.
    		if (i == 0)
    			_cvm.useJipyoSign = true;
    		else
    			_cvm.useJipyoSign = false;

    		series.plot(canvas, data);
    	}

    	drawBaseLine(canvas); 

    	// drawSignal gets the raw rsi and signal arrays rather than the stored packets.
    	IndicatorSeries series = (IndicatorSeries)tool.elementAt(0); 
        
    	if(showSignal)
    		series.drawSignal(canvas, rsi, signal); 
	}

	@Override
	public void drawGraph_withSellPoint(Canvas canvas) {
	}

	@Override
	public String getName() {
		return "RSI Cutler";
	}

	@Override
	public void reFormulateData() {
		formulated = false;
		FormulateData();
	}
}
