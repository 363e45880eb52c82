/*
 * Builds a running sum of price times the difference between volume and makeAverage(volume,
 * interval[0]). It stores the sum in the chart data under the first draw tool's packet title and
 * plots that series. drawGraph computes on first use, and reFormulateData forces a fresh
 * computation.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

import java.util.Vector;

public class ObvWithAverageVolumeIndicator extends BaseIndicator
{

  double[] obvValues;
  /**
   * Filled from getDrawTool() after the base constructor runs; only its first series is used.
   */
  Vector<IndicatorSeries> drawTools = getDrawTool();

  public ObvWithAverageVolumeIndicator(ChartContext chartviewer, IndicatorParams cdm)
  {
    super(chartviewer, cdm);
    definition = "OBVwithAverageVolume";
  }

  private double[] computeObvWithAverage(int term)
  {
    double[] price = _cdm.getSubPacketData("");
    double[] volume = _cdm.getSubPacketData("");

    // If either array is missing, FormulateData returns without setting formulated, so each
    // drawGraph call tries again.
    if ((price == null) || (volume == null)) {
      return null;
    }
    int data_count = price.length;
    double[] basicTerm = new double[data_count];
    double[] obvSeries = new double[data_count];


    double[] average = makeAverage(volume, term);

    for (int i = 0; i < data_count; ++i) {
      basicTerm[i] = (price[i] * (volume[i] - average[i]));
    }

    // Entries before index term - 1 stay 0, and the sum starts there. Example: term 3,
    // basicTerm[2] = 5 and basicTerm[3] = -2 give obvSeries[2] = 0 + 5 = 5 and obvSeries[3] = 5 -
    // 2 = 3.
    for (int i = term - 1; i < data_count; ++i) {
      obvSeries[i] = (i > 0 ? obvSeries[(i - 1)] : 0) + basicTerm[i];
    }
    return obvSeries;
  }

  @Override
  public void FormulateData()
  {
    obvValues = computeObvWithAverage(interval[0]);
    if (obvValues == null) {
      return;
    }
    IndicatorSeries s = drawTools.elementAt(0);
    _cdm.setSubPacketData(s.getPacketTitle(), obvValues);
    _cdm.setPacketFormat(s.getPacketTitle(), "");

    this.formulated = true;
  }

  @Override
  public void drawGraph_withSellPoint(Canvas canvas)
  {
  }

  // ******************************************************************************
  // ********* draw functions ******************************************************
  // ******************************************************************************
  @Override
  public void drawGraph(Canvas canvas)
  {
    // After the first computation it reads the stored packet, so changed data needs
    // reFormulateData.
    if (!this.formulated) {
      FormulateData();
    }

    IndicatorSeries s = drawTools.elementAt(0);
    double[] obv = _cdm.getSubPacketData(s.getPacketTitle());

    _cvm.useJipyoSign = true;
    s.plot(canvas, obv);
  }

  @Override
  public String getName() {
    return "OBV with Average Volume";
  }

  /**
   * Formulate.
   */
  @Override
  public void reFormulateData()
  {
    this.formulated = false;
    FormulateData();
  }
}
