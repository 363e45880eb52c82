/*
 * Builds a running volume-weighted line from the close, high, low and volume packets, stores it
 * under the first draw tool's packet title, and plots each tool's packet. drawGraph calls
 * FormulateData only while the inherited formulated flag is false, and reFormulateData clears that
 * flag to force a rebuild. getStandardDeviation works only on the arrays passed to it.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

public class BandBreakIndicator extends BaseIndicator {

	String[] labels = { "\uc885\uac00" };

	public BandBreakIndicator(ChartContext cc, IndicatorParams ip) {
		super(cc, ip);
		definition = "\uc8fc\uac00\uac00 \uc5b4\ub5a4 \ubc34\ub4dc\ub97c \ub3cc\ud30c\ud558\uba74 \ub3cc\ud30c\ub41c \ubc34\ub4dc\ub294 \uc9c0\uc9c0\uc120\uc758 \uc5ed\ud560\uc744 \ud558\uace0, \uadf8 \uc0c1\uc704 \ubc34\ub4dc\ub294 \uc800\ud56d\uc120\uc758 \uc5ed\ud560\uc744 \ud55c\ub2e4. \ud2b9\ud788 \uc911\uac04\ubc34\ub4dc\ub294 \ud558\ub77d\ucd94\uc138\uc5d0\uc11c\ub294 \uc800\ud56d\uc120\uc758, \uc0c1\uc2b9\ucd94\uc138\uc5d0\uc11c\ub294 \uc9c0\uc9c0\uc120\uc758 \uc5ed\ud560\uc744 \ud55c\ub2e4. \ubc34\ub4dc\uc758 \ud3ed\uc774 \uc881\uc544\uc9c4 \ud6c4\uc5d0\ub294 \uc8fc\uac00\uac00 \uae09\uaca9\ud558\uac8c \uc6c0\uc9c1\uc774\ub294 \uacbd\ud5a5\uc774 \uc788\ub2e4. \uc8fc\uac00\uac00 \uc0c1\ud558\ud55c \ubc34\ub4dc \ud3ed \ubc16\uc73c\ub85c \uc774\ud0c8\ud558\uba74 \ud604\uc7ac\uc758 \ucd94\uc138\uac00 \uc720\uc9c0\ub418\ub294 \uacbd\ud5a5\uc774 \uc788\ub2e4.\uc774\ud0c8\ub41c \uc8fc\uac00\uac00 \ubc34\ub4dc \ud3ed \uc548\uc73c\ub85c \ub4e4\uc5b4\uc62c \ub54c \ucd94\uc138\uac00 \uc804\ud658\ub41c \uac83\uc73c\ub85c \ud310\ub2e8\ud55c\ub2e4";
	}

	@Override
	public void drawGraph(Canvas canvas) {
		if (!formulated) {
			FormulateData();
		}
		// A tool whose packet lookup throws ArrayIndexOutOfBoundsException ends the loop, so the
		// tools after it are not drawn.
		for (int idx = 0; idx < tool.size(); idx++) {
			DrawTool t = tool.elementAt(idx);
			double[] d;
			try {
				d = _cdm.getSubPacketData(t.getPacketTitle());
			} catch (ArrayIndexOutOfBoundsException err) {
				break;
			}
			_cvm.useJipyoSign = true;
			t.plot(canvas, d);
		}
	}

	@Override
	public void FormulateData() {
		double[] CLOSE = _cdm.getSubPacketData("\uc885\uac00");
		double[] M_CLOSE = _cdm.getSubPacketData("\uace0\uac00");
		double[] M_LOW = _cdm.getSubPacketData("\uc800\uac00");
		double[] M_VOL = _cdm.getSubPacketData("\uae30\ubcf8\uac70\ub798\ub7c9");

		// Only the close packet is checked for null; the other three are indexed up to the close
		// array's length.
		if (CLOSE == null)
			return;

		double[] formula = new double[CLOSE.length];
		double temp_sum = 0;

		for (int i = 0; i < CLOSE.length; i++) {

			// The term reduces to volume × (2 × close − high − low). For example, high 12, low 8,
			// close 11 and volume 100 give 100 × (9 − 1) / 4 = 200. A zero high-low range adds
			// nothing, so that bar repeats the previous sum.
			if (M_CLOSE[i] - M_LOW[i] != 0)
				temp_sum +=

						M_VOL[i]
								* (Math.pow(CLOSE[i] - M_LOW[i], 2) - Math.pow(
										M_CLOSE[i] - CLOSE[i], 2))
								/ ((M_CLOSE[i] - M_LOW[i]));

			formula[i] = temp_sum;
		}
		// Needs at least one draw tool, and the result replaces that tool's packet data.
		DrawTool d = this.tool.elementAt(0);
		this._cdm.setSubPacketData(d.getPacketTitle(), formula);
		this._cdm.setPacketFormat(d.getPacketTitle(), "\u00D7 0.01");
		formulated = true;
	}

	public double[] getStandardDeviation(double[] closeData,
			double[] highData, double[] lowData, double[] averageData,
			int periodIdx, int index) {
		if (lowData == null)
			return null;
		if (lowData.length < periodIdx)
			return null;
		double[] stdDev = new double[lowData.length];
		// Entries below periodIdx − 1 stay 0. For each i, the loop takes the typical price (close
		// + high + low) / 3 of the periodIdx bars ending at i, sums the squared gaps to
		// averageData[i], and takes the square root of the mean. For example, period 2 with
		// typical prices 10 and 12 and average 11 gives sqrt(2 / 2) = 1.
		for (int i = periodIdx - 1; i < stdDev.length; i++) {
			double[] squareDiffer = new double[stdDev.length];
			for (int idx = i; idx > i - periodIdx; idx--) {
				double firstMedian = (double) (closeData[idx] + highData[idx] + lowData[idx]);
				double diff = firstMedian / (double) 3 - averageData[i];
				squareDiffer[i] += Math.pow(diff, (double) 2);
			}
			stdDev[i] = Math.sqrt((squareDiffer[i] / periodIdx));
		}
		return stdDev;
	}

	@Override
	public void drawGraph_withSellPoint(Canvas canvas) {
	}

	@Override
	public void reFormulateData() {
		formulated = false;
		FormulateData();
	}

	@Override
	public String getName() {
		return "BII";
	}

}
