/*
 * Computes a directional-movement oscillator and two ratio lines from three price series, then
 * plots them. FormulateData builds per-bar movement and true range and smooths them over
 * interval[0] bars into up and down percentages. It averages their normalized spread into the
 * oscillator and stores all three under the first three draw tools' titles. drawGraph reads those
 * series back and formulates lazily through the formulated flag.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class OscillatorGraph extends BaseIndicator {
	/**
	 * Filled by each formulation and reused by drawGraph for the signal markers, so they must be
	 * set before drawing.
	 */
	double[] upRatio;
	double[] downRatio;

	public OscillatorGraph(ChartContext ac, IndicatorParams params) {
		super(ac, params);
		_dataKind = new String[] { "", "", "" };
		definition = "";
	}

	@Override
	public void FormulateData() {
		double candle_close[] = _cdm.getSubPacketData("");
		double candle_low[] = _cdm.getSubPacketData("");
		double candle_high[] = _cdm.getSubPacketData("");
		// Only the high series is checked, and its length sets the number of bars.
		if (candle_high == null)
			return;
		int packetCount = candle_high.length;

		double[] DMPlus = new double[packetCount];
		double[] DMMinus = new double[packetCount];
		double[] TRList = new double[packetCount];
		// running true range sum per index, left at zero before the first full period
		double[] TRSumList = new double[packetCount];

		upRatio = new double[packetCount];
		downRatio = new double[packetCount];

		oscillator = new double[packetCount];

		int period = interval[0];
		int smaPeroid = interval[1];

		double DMPlus_sum = 0.0f;
		double DMMinus_sum = 0.0f;
		double TR_sum = 0.0f;

		for (int idx = 1; idx < packetCount; idx++) {
			// Plus movement is the rise in close over the previous bar and minus movement is the
			// drop in low; index 0 stays zero.
			DMPlus[idx] = candle_close[idx] > candle_close[idx - 1]
					? Math.abs(candle_close[idx] - candle_close[idx - 1])
					: 0;
			DMMinus[idx] = candle_low[idx - 1] > candle_low[idx] ? Math.abs(candle_low[idx - 1] - candle_low[idx])
					: 0;

			// When both are nonzero only the larger one survives and a tie clears both, so at most
			// one direction counts per bar.
			if (DMPlus[idx] != 0 && DMMinus[idx] != 0) {
				if (DMPlus[idx] > DMMinus[idx])
					DMMinus[idx] = 0;
				else if (DMPlus[idx] == DMMinus[idx])
					DMMinus[idx] = DMPlus[idx] = 0;
				else
					DMPlus[idx] = 0;
			}

			double d1 = Math.abs(candle_close[idx] - candle_low[idx]);
			double d2 = Math.abs(candle_high[idx - 1] - candle_close[idx]);
			double d3 = Math.abs(candle_high[idx - 1] - candle_low[idx]);

			// True range is the largest of the three distances; for example d1=2, d2=5 and d3=3
			// gives 5.
			TRList[idx] = d1 > d3 ? (d1 > d2) ? d1 : d2 : (d2 > d3) ? d2 : d3;

			// The first period bars are summed plainly and the first ratios appear at idx ==
			// period; after that each sum is Wilder-smoothed, e.g. period 14, sum 140 and new 5
			// gives 140 - 10 + 5 = 135.
			if (idx <= period) {
				DMPlus_sum += DMPlus[idx];
				DMMinus_sum += DMMinus[idx];
				TR_sum += TRList[idx];

				if (idx == period) {
					// The ratios are percentages plus 0.005, and a zero true-range sum gives 0
					// instead of a division by zero.
					upRatio[idx] = (TR_sum == 0) ? 0 : ((DMPlus_sum / TR_sum * 100) + 0.005);
					downRatio[idx] = (TR_sum == 0) ? 0 : ((DMMinus_sum / TR_sum * 100) + 0.005);
					TRSumList[idx] = TR_sum;
				}

			} else {
				DMPlus_sum = DMPlus_sum - DMPlus_sum / period + DMPlus[idx];
				DMMinus_sum = DMMinus_sum - DMMinus_sum / period + DMMinus[idx];
				TR_sum = TR_sum - TR_sum / period + TRList[idx];

				upRatio[idx] = (TR_sum == 0) ? 0 : ((DMPlus_sum / TR_sum * 100) + 0.005);
				downRatio[idx] = (TR_sum == 0) ? 0 : ((DMMinus_sum / TR_sum * 100) + 0.005);
				TRSumList[idx] = TR_sum;
			}
		}

		// The first oscillator value lands at idx 2*period-1-(period-smaPeroid), which is
		// period+smaPeroid-1; with period 14 and smaPeroid 9 that is 22.
		long reverse_add_tr = (period - smaPeroid);
		// summed over the first window, then smoothed with the previous value
		double oscillatorSum = 0.0;

		for (int idx = 0; idx < packetCount; idx++) {
			if (idx < 1) {
				upRatio[idx] = downRatio[idx] = oscillator[idx] = 0.0f;
			} else {
				// Bars before period still have a zero true-range sum and are skipped, so the
				// running sum covers idx period through period+smaPeroid-1 and is then divided by
				// period.
				if (TRSumList[idx] == 0) {
					oscillator[idx] = 0;
				} else {
					if (idx <= period) {
						oscillatorSum += Math.abs(upRatio[idx] - downRatio[idx]) / Math.abs(upRatio[idx] + downRatio[idx]);
					} else if ((long)idx <= (long)(2 * period - 1 - reverse_add_tr)) {
						oscillatorSum += Math.abs(upRatio[idx] - downRatio[idx]) / Math.abs(upRatio[idx] + downRatio[idx]);
						if ((long)idx == (long)(2 * period - 1 - reverse_add_tr)) {
							oscillator[idx] = oscillatorSum * 100.0 / period;
						}
					} else {
						// After the seed value, each value is smoothed from the previous one:
						// (prev*(period-1) + spread*100)/period.
						oscillator[idx] = (oscillator[idx - 1] * (period - 1) + Math.abs(upRatio[idx] - downRatio[idx]) / Math.abs(upRatio[idx] + downRatio[idx]) * 100) / period;
					}
				}
			}
		}

		// Tool 0 receives the oscillator, tool 1 the up ratio and tool 2 the down ratio; drawGraph
		// reads them back by these same titles.
		for (int i = 0; i < 3; i++) {
			DrawTool selectPlot = tool.elementAt(i);
			if (i == 0)
				_cdm.setSubPacketData(selectPlot.getPacketTitle(), oscillator);
			else if (i == 1)
				_cdm.setSubPacketData(selectPlot.getPacketTitle(), upRatio);
			else if (i == 2)
				_cdm.setSubPacketData(selectPlot.getPacketTitle(), downRatio);
			_cdm.setPacketFormat(selectPlot.getPacketTitle(), "");
		}

		formulated = true;
	}

	double[] oscillator;

	/**
	 * This alternative formulation counts a move only when it beats the opposite move and passes
	 * the three probes through ArrayStats.getDoubleMaxT. It smooths the series with
	 * exponentialAverageForKyobo over interval[0], zeroes bars before interval[0]-1, and smooths
	 * the oscillator the same way.
	 */
	public void FormulateData_old() {
		double candle_close[] = _cdm.getSubPacketData("");
		double candle_low[] = _cdm.getSubPacketData("");
		double candle_high[] = _cdm.getSubPacketData("");
		if (candle_high == null)
			return;
		int packetCount = candle_high.length;

		upRatio = new double[packetCount];
		downRatio = new double[packetCount];

		oscillator = new double[packetCount];

		double[] trueRanges = new double[packetCount];

		for (int i = 1; i < packetCount; i++) {
			if (candle_close[i] > candle_close[i - 1]) {
				if (candle_close[i] - candle_close[i - 1] > candle_low[i - 1] - candle_low[i])
					upRatio[i] = candle_close[i] - candle_close[i - 1];
				else
					upRatio[i] = 0.0;
			} else
				upRatio[i] = 0.0;

			if (candle_low[i] < candle_low[i - 1]) {
				if (candle_close[i] - candle_close[i - 1] < candle_low[i - 1] - candle_low[i])
					downRatio[i] = candle_low[i - 1] - candle_low[i];
				else
					downRatio[i] = 0.0;
			} else
				downRatio[i] = 0.0;

			double probe1 = Math.abs(candle_close[i] - candle_low[i]);
			double probe2 = Math.abs(candle_high[i - 1] - candle_close[i]);
			double probe3 = Math.abs(candle_high[i - 1] - candle_low[i]);

			trueRanges[i] = ArrayStats.getDoubleMaxT(new double[] { probe1, probe2, probe3 });
		}

		upRatio = exponentialAverageForKyobo(upRatio, interval[0]);
		downRatio = exponentialAverageForKyobo(downRatio, interval[0]);
		trueRanges = exponentialAverageForKyobo(trueRanges, interval[0]);

		for (int i = 0; i < packetCount; i++) {
			if (i < interval[0] - 1) {
				upRatio[i] = downRatio[i] = oscillator[i] = 0.0;
				continue;
			}

			upRatio[i] = upRatio[i] / trueRanges[i] * 100;
			downRatio[i] = downRatio[i] / trueRanges[i] * 100;

			oscillator[i] = Math.abs(upRatio[i] - downRatio[i]) / (upRatio[i] + downRatio[i]) * 100;
		}

		oscillator = exponentialAverageForKyobo(oscillator, interval[0]);

		for (int i = 0; i < 3; i++) {
			DrawTool selectPlot = tool.elementAt(i);
			if (i == 0)
				_cdm.setSubPacketData(selectPlot.getPacketTitle(), oscillator);
			else if (i == 1)
				_cdm.setSubPacketData(selectPlot.getPacketTitle(), upRatio);
			else if (i == 2)
				_cdm.setSubPacketData(selectPlot.getPacketTitle(), downRatio);
			_cdm.setPacketFormat(selectPlot.getPacketTitle(), "");
		}

		formulated = true;
	}

	@Override
	public void drawGraph(Canvas c) {
		// Formulating on the first draw makes the sub-packets exist before they are read.
		if (!formulated) FormulateData();

		for (int i = 0; i < 3; i++) {
			DrawTool selectPlot = tool.elementAt(i);
			double[] data;
			try {
				data = _cdm.getSubPacketData(selectPlot.getPacketTitle());
			} catch (ArrayIndexOutOfBoundsException e) {
				return;
			}

			if(i == 0) {
				_cvm.useJipyoSign = true;
			}
			else {
				_cvm.useJipyoSign = false;
			}

			selectPlot.plot(c, data);
			drawBaseLine(c);
		}

		DrawTool selectPlot = tool.elementAt(0);
		// The signal markers use the upRatio and downRatio fields from the last formulation.
		if (showSignal)
			selectPlot.drawSignal(c, upRatio, downRatio);
	}

	@Override
	public void drawGraph_withSellPoint(Canvas c) {
	}
	
	@Override
	public void reFormulateData() {
		// Because the flag is cleared first, an early return inside FormulateData leaves it false,
		// and the next draw tries again.
		formulated = false;
		FormulateData();
	}

	@Override
	public String getName() {
		return "";
	}

}
