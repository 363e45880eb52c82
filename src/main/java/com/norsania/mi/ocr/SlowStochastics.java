/*
 * Computes an oscillator from closing prices, stores the raw series and a smoothed copy in the
 * chart data, and plots them. drawGraph calls FormulateData only while the formulated flag is
 * false, reFormulateData forces a recompute, and the smoothedValues field carries the smoothed
 * series on to the signal drawing.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class SlowStochastics extends BaseIndicator {
    
	
    double smoothedValues[];    

	public SlowStochastics(ChartContext chartContext,IndicatorParams params){
		super(chartContext, params);
				
		_dataKind = new String[3];
		_dataKind[0] = "고가";
		_dataKind[1] = "저가";
		_dataKind[2] = "종가";
		
		

		definition = "Fast Stochastics는 지표의 등락이 상당히 심한 경우가 있기 때문에 Fast Stochastics의 값을 다시한번 이동평균하여 평활시킨 것이 Slow Stochastics입니다.  사용자 입력수치는 Fast %K를 구하기 위한 기간값과 Slow %K (=Fast %D)를 구하기 위한 이동평균기간, Slow %D값을 구하기 위한 이동평균기간입니다.";
		
	}

	@Override
	public void FormulateData() {
		
		
		double closings[] = _cdm.getSubPacketData("종가");
		// Without closing data nothing is stored and formulated stays false, so each later draw
		// tries again.
		if (closings == null){
			return;
		}
		
		int nodes = closings.length;
		
		double Values[] = new double[nodes];
		
		
		for (int i = 1; i < nodes; i++) {
				
				if (i < interval[0]) {
					Values[i] = 0;
					continue;
				}
				
				double negSum = 0;
				double posSum = 0;
				int negCount = 0;
				int posCount = 0;
				// Walks the last interval[0] day-to-day changes ending at i; flat steps count
				// toward neither side.
				for (int j = i; j > i - interval[0]; j--) {

					double prevmeansum = closings[j - 1];
					double meansum = closings[j];
					
					if (prevmeansum < meansum) {
						posSum += (meansum - prevmeansum);
						posCount++;
					}
					else if (prevmeansum > meansum) {
						negSum += (prevmeansum - meansum);
						negCount++;
					}
				}
				
				//상승 구간이 없는 경우 
				if (posCount == 0){
					Values[i] = 0;
					continue;
				}
										
				// Worked example with interval[0] = 3 and changes +2, -1, +1: rises give 150
				// (2*3/4*100), falls give 25 (1*1/4*100), so the value is (150 - 25)/3 ≈ 41.67;
				// three rises give 100. A posCount above zero keeps the divisor positive.
				double percentPosValue = posCount * posSum / (posSum + negSum) * 100;
				double percentNegValue = negCount * negSum / (posSum + negSum) * 100;

				Values[i] = (percentPosValue - percentNegValue) / interval[0];
			}
			
			
			//평활처리
			//interval[1] -> 평활화기간
		
			smoothedValues = makeAverage_Type(Values, interval[1], interval[0]);
			
			
			//array에 값을 넣어 준다.
			
			for (int i = 0; i < tool.size(); i++) {
				DrawTool d = (DrawTool)tool.elementAt(i);
				// The first tool's packet gets the raw series and every later tool gets the
				// smoothed one.
				if(i==0){
					_cdm.setSubPacketData(d.getPacketTitle(), Values);
				}else{
					_cdm.setSubPacketData(d.getPacketTitle(), smoothedValues);	
				}
				
				_cdm.setPacketFormat(d.getPacketTitle(), "× 0.01");
			}
			formulated = true;
		}

	@Override
	public void drawGraph(Canvas canvas) {

		if (!formulated){
			FormulateData();						
		}

		
		double plot_ary[] = null;
		
		for (int i = 0; i < tool.size(); i++) {
			DrawTool d = (DrawTool)tool.elementAt(i);

			//OutofBoundException 발생 시 그리지 않음
			try{
				plot_ary = _cdm.getSubPacketData(d.getPacketTitle());
			} catch (ArrayIndexOutOfBoundsException e){
				// A failed lookup skips the remaining tools, the base line and the signal.
				return;
			}


			if(i==0){
				_cvm.useJipyoSign = true;
			}else{
				_cvm.useJipyoSign = false;
			}	
			
			d.plot(canvas,plot_ary);
		}
		drawBaseLine(canvas);

		// Uses the raw series held by the first tool, compared with the smoothed series.
		DrawTool d = (DrawTool)tool.elementAt(0);	// 두번째 보조선은 signal을 그리기위함
		if(backgroundColor){
			d.drawSignal(canvas, _cdm.getSubPacketData(d.getPacketTitle()),smoothedValues);
		}
		
	}

	@Override
	public void drawGraph_withSellPoint(Canvas canvas) {
		
	}

	@Override
	public String getName() {
		
		return "신심리도";
	}
	
	@Override
	public void reFormulateData(){
		formulated = false;
		FormulateData();
	}

}
