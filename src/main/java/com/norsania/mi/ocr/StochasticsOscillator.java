/*
 * Reads the high, low and close packets and computes Fast %K over interval[0] bars. It then
 * smooths that into Slow %K with interval[1] and Slow %D with interval[2], and publishes only Slow
 * %K minus Slow %D to the first series' packet. drawGraph computes lazily and plots every series
 * from the data manager.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

//스토케스틱
public class StochasticsOscillator extends BaseIndicator {

	public StochasticsOscillator(ChartContext context, IndicatorParams param) {
		super(context, param);
	 
		_dataKind = new String[]{"고가","저가", "종가"};
		definition = "Fast Stochastics는 지표의 등락이 상당히 심한 경우가 있기 때문에 Fast Stochastics의 값을 다시한번 이동평균하여 평활시킨 것이 Slow Stochastics입니다.  사용자 입력수치는 Fast %K를 구하기 위한 기간값과 Slow %K (=Fast %D)를 구하기 위한 이동평균기간, Slow %D값을 구하기 위한 이동평균기간입니다.";

	}

	@Override
	public void FormulateData() {
		double[] HighData = _cdm.getSubPacketData("고가");
		double[] LowData = _cdm.getSubPacketData("저가");
		double[] CloseData = _cdm.getSubPacketData("종가");

		if (CloseData == null) {
			return;
		}

		int size = CloseData.length;

		double[] FastKData = new double[size];

		// makeFast % K
		for (int i = 0; i < size; i++) {
			// A close at the range low gives 0 and one at the high gives 100. Example: low 90,
			// high 110 and close 105 give 100 * 15 / 20 = 75; a flat range yields 0.
			double min = ArrayStats.getRangeMin(LowData, i + 1, interval[0]);
			double max = ArrayStats.getRangeMax(HighData, i + 1, interval[0]);

			if (max != min) {
				FastKData[i] = (100) * (CloseData[i] - min) / (max - min);
			} else {
				FastKData[i] = 0;
			}
		}

		// The offsets passed to makeAverage grow with each smoothing stage: interval[0] - 1, then
		// interval[0] + interval[1] - 2.
		double[] SlowKData = makeAverage(FastKData, interval[1], interval[0] - 1);

		double[] SlowDData = makeAverage(SlowKData, interval[2], interval[0] + interval[1] - 2);

		// FastKData is reused to hold the oscillator, Slow %K minus Slow %D.
		for (int i = 0; i < size; i++) {
			FastKData[i] = SlowKData[i] - SlowDData[i];
		}

		// Only the first series is given data; the others keep whatever packet the data manager
		// already holds.
		for (int i = 0; i < tool.size(); i++) {
			IndicatorSeries series = (IndicatorSeries) tool.elementAt(i);

			if (i == 0) {// K
				_cdm.setSubPacketData(series.getPacketTitle(), FastKData);
				_cdm.setPacketFormat(series.getPacketTitle(), "× 0.01");
			}
		}
		formulated = true;
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if (!formulated)
			FormulateData();

		for (int i = 0; i < tool.size(); i++) { 

			IndicatorSeries series = (IndicatorSeries) tool.elementAt(i);
			double[] data;
			try {
				// An index error while reading a packet ends drawing, skipping the remaining
				// series and the base line.
				data = _cdm.getSubPacketData(series.getPacketTitle());
			} catch (ArrayIndexOutOfBoundsException ex) {
	 
				return;
			}
			 
			if (i == 0)
				_cvm.useJipyoSign = true;
			else
				_cvm.useJipyoSign = false;

			series.plot(canvas, data);
		}

		drawBaseLine(canvas); 
	}

	@Override
	public void drawGraph_withSellPoint(Canvas canvas) {
	}

	@Override
	public String getName() {
		return "Stochastics Oscillator";
	}

	@Override
	public void reFormulateData() {
		formulated = false;
		FormulateData();
	}
}
