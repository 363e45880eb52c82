/*
 * Computes the Bollinger %B indicator and a moving average of it, then draws both. FormulateData
 * picks a source series from the shared packet data in _cdm, builds a middle band with the chosen
 * averaging kind, and derives upper and lower bands from a rolling standard deviation. It then
 * writes %B and its average back under the draw tools' packet titles. drawGraph computes on first
 * use, then plots each stored series and the base line, with an optional signal overlay.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Vector;

public class BollingerPercentB extends BaseIndicator
{

	/**
	 * The band arrays are replaced on every computePercentB call, and entries before index nN-1
	 * stay 0.
	 */
	double percentB[];
	double percentBAverage[];
	double middleBand[];
	double upperBand[];
	double lowerBand[];
	Vector< IndicatorSeries > drawTools;

	public BollingerPercentB(ChartContext chartcontext, IndicatorParams indicatorparams)
	{
		super(chartcontext, indicatorparams);
		drawTools = getDrawTool();
		definition = "BandB";

	}

	/**
	 * nN is the band period and nK the band width in hundredths of a standard deviation; returns
	 * null when the chosen source series is missing.
	 */
	private double[] computePercentB(int nN, int nK)
	{
		double aDaeSangValue[] = null;
		double pdfGost[] = null;
		switch (dataTypeBollingerband)
		{

		// Any source type without its own case falls through to case 0.
		default:
		case 0: // '\0'
			aDaeSangValue = _cdm.getSubPacketData("\uC885\uAC00");
			break;

		case 1: // '\001'
			aDaeSangValue = _cdm.getSubPacketData("\uC2DC\uAC00");
			break;

		case 2: // '\002'
			aDaeSangValue = _cdm.getSubPacketData("\uACE0\uAC00");
			break;

		case 3: // '\003'
			aDaeSangValue = _cdm.getSubPacketData("\uC800\uAC00");
			break;

		case 4: // '\004'
			double pdfGoGa[] = _cdm.getSubPacketData("\uACE0\uAC00");
			pdfGost = _cdm.getSubPacketData("\uC800\uAC00");
			if (pdfGoGa != null && pdfGost != null)
			{
				aDaeSangValue = new double[pdfGoGa.length];
				// Takes the pointwise mean of two series, so the second must be at least as long
				// as the first.
				for (int i = 0; i < pdfGoGa.length; i++)
					aDaeSangValue[i] = (pdfGoGa[i] + pdfGost[i]) / 2D;

			}
			break;

		case 5: // '\005'
			double pdfGoGa2[] = _cdm.getSubPacketData("\uACE0\uAC00");
			pdfGost = _cdm.getSubPacketData("\uC800\uAC00");
			double pdfClose[] = _cdm.getSubPacketData("\uC885\uAC00");
			if (pdfGoGa2 != null && pdfGost != null && pdfClose != null)
			{
				aDaeSangValue = new double[pdfGoGa2.length];
				for (int j = 0; j < pdfGoGa2.length; j++)
					aDaeSangValue[j] = (pdfGoGa2[j] + pdfGost[j] + pdfClose[j]) / 3D;

			}
			break;
		}
		if (aDaeSangValue == null)
			return null;
		if (calcTypeBollingerband == 0)
			middleBand = makeAverage(aDaeSangValue, nN);
		else if (calcTypeBollingerband == 1)
			middleBand = exponentialAverage(aDaeSangValue, nN);
		else if (calcTypeBollingerband == 2)
			middleBand = makeWeightAverage(aDaeSangValue, nN);
		else
			middleBand = makeAverage(aDaeSangValue, nN);
		upperBand = new double[aDaeSangValue.length];
		lowerBand = new double[aDaeSangValue.length];
		double percentB[] = new double[aDaeSangValue.length];
		double pdfClose[] = _cdm.getSubPacketData("\uC885\uAC00");

		// Spread of the source data around the middle band
		double standardDeviation[] = getStandardDeviation(aDaeSangValue, middleBand, nN, 0);

		// For example, nK = 200 gives 2.0, so the bands sit two standard deviations from the
		// middle.
		double dbK = (double) nK / 100D;

		for (int i = nN - 1; i < aDaeSangValue.length; i++)
		{
			upperBand[i] = middleBand[i] + standardDeviation[i] * dbK;
			lowerBand[i] = middleBand[i] - standardDeviation[i] * dbK;

			// Coinciding bands (zero deviation) leave %B at 0 instead of dividing by zero;
			// otherwise lower 90, upper 110 and value 105 give (105-90)/20 = 0.75.
			if (upperBand[i] - lowerBand[i] != 0.0D)
				percentB[i] = (pdfClose[i] - lowerBand[i]) / (upperBand[i] - lowerBand[i]);
		}

		return percentB;
	}

	@Override
	public void FormulateData()
	{
		// interval[0] is the band period, interval[1] the width in percent, and interval[2] the
		// period for averaging %B.
		percentB = computePercentB(interval[0], interval[1]);
		// formulated stays false here, so drawGraph tries again on its next call.
		if (percentB == null)
			return;

		percentBAverage = makeAverage(percentB, interval[2]);
		for (int i = 0; i < drawTools.size(); i++)
		{
			IndicatorSeries tool2 = (IndicatorSeries) drawTools.elementAt(i);

			// The first draw tool receives %B, and every later one receives the average.
			if (i == 0)
				_cdm.setSubPacketData(tool2.getPacketTitle(), percentB);
			else
				_cdm.setSubPacketData(tool2.getPacketTitle(), percentBAverage);
			_cdm.setPacketFormat(tool2.getPacketTitle(), "\u00d7 0.01");
		}

		formulated = true;
	}

	@Override
	public void drawGraph(Canvas canvas)
	{
		if (!formulated)
			FormulateData();
		for (int i = 0; i < drawTools.size(); i++)
		{
			IndicatorSeries tool2 = (IndicatorSeries) drawTools.elementAt(i);
			double subPacketData[];
			try
			{
				subPacketData = _cdm.getSubPacketData(tool2.getPacketTitle());
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// A failed lookup ends drawing here, skipping the remaining series and the base
				// line.
				return;
			}

			// Only the first series is plotted with useJipyoSign set.
			if (i == 0)
				_cvm.useJipyoSign = true;
			else
				_cvm.useJipyoSign = false;
			tool2.plot(canvas, subPacketData);
		}

		drawBaseLine(canvas);

		IndicatorSeries tool2 = (IndicatorSeries) drawTools.elementAt(0);
		if (backgroundColor)
			tool2.drawSignal(canvas, percentB, percentBAverage);
	}

	@Override
	public void drawGraph_withSellPoint(Canvas canvas)
	{

	}

	@Override
	public String getName()
	{
		return "Band %B";
	}

	// Population standard deviation over the last nCount values, around averageData[i]
	public double[] getStandardDeviation(double actualData[], double averageData[], int nCount, int nStartIndex)
	{
		// Returns null when there are fewer values than one window.
		if (actualData == null || actualData.length < nCount)
			return null;

		int nSize = actualData.length;
		double dValue[] = new double[nSize];

		// Each window covers indices i-nCount+1 to i, which is nCount values. With nCount 3,
		// values 1, 2, 3 and average 2 at i=2, the squares sum to 2, and sqrt(2/3) is about 0.816.
		for (int i = nCount - 1; i < nSize; i++) {

			double dSumOfSquare[] = new double[nSize];
			double dTemp = 0;
			for (int j = i; j > (i - nCount); j--)
				dTemp += Math.pow((actualData[j] - averageData[i]), 2);
			dSumOfSquare[i] = dTemp;
			dValue[i] = Math.sqrt(dSumOfSquare[i] / nCount);
		}
		return dValue;
	}

	@Override
	public void reFormulateData()
	{
		// Clearing the flag first means a failed recompute leaves the indicator unformulated.
		formulated = false;
		FormulateData();
	}
}
