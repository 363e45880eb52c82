/*
 * Computes and draws the MACD indicator from the closing-price sub-packet. The MACD line is the
 * short exponential average minus the long one, and the signal line is an exponential average of
 * the MACD line. FormulateData stores the MACD line under the first draw tool's packet title,
 * stores the signal line under each later tool's title, and sets their number format. drawGraph
 * formulates on first use, plots every tool's packet, then draws the base line and, if drawSignal
 * is set, the first tool's signals.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;

//
// class MacdIndicator
//
// 주가의 장단기 이동평균의 관계를 나타낸다.
//
public class MacdIndicator extends BaseIndicator {
  double[] macdLine;
  double[] signalLine;

  public MacdIndicator(ChartContext parent, IndicatorParams cdm) {
    super(parent, cdm);
    _dataKind = new String[]{"종가"};
    definition = "MACD는 주가의 장,단기 이동평균선의 관계를 보여주는 지표입니다.  " +
        "MACD는 단순이동평균을 사용하지 않고 지수이동평균 (Exponential Moving Average)을 사용합니다.  " +
        "교차분석, 과매도/과매수 분석 등을 통해 매매시점을 잡아낼 수 있습니다.  사용자 입력수치는 단기 이동평균기간, " +
        "장기이동평균기간, Signal Line을 구하는 이동평균기간입니다.  추천하는 기간값은 단기 12, 장기 26, 시그널라인 9입니다.  " +
        "MACD에서 발전한 지표가 MACD OSC입니다";
  }

  @Override
  public void FormulateData() {
    // With no closing data, formulated stays false, so every later drawGraph call tries again.
    double[] inp = _cdm.getSubPacketData("종가");
    if (inp == null)
      return;

    // interval[0] and interval[1] are the short and long periods; both results must be at least
    // inp.length long. For example, a short average of 105.2 and a long one of 103.7 give a MACD
    // value of 1.5.
    double[] shortValue = exponentialAverage(inp, this.interval[0]);
    double[] longValue = exponentialAverage(inp, this.interval[1]);

    macdLine = new double[inp.length];
    for (int i = 0; i < macdLine.length; i++) {
      macdLine[i] = shortValue[i] - longValue[i];
    }
    signalLine = exponentialAverage(macdLine, this.interval[2]);

    for (int i = 0; i < tool.size(); i++) {
      DrawTool pDrawTool = tool.elementAt(i);
      if (i == 0) // if it is main tool
        _cdm.setSubPacketData(pDrawTool.getPacketTitle(), macdLine);
      else
        _cdm.setSubPacketData(pDrawTool.getPacketTitle(), signalLine);

      // A positive nTradeMulti syncs the format to the price packet; otherwise a fixed "× 0.01"
      // format is used.
      if (_cdm.nTradeMulti > 0)
        _cdm.setSyncPriceFormat(pDrawTool.getPacketTitle());
      else
        _cdm.setPacketFormat(pDrawTool.getPacketTitle(), "× 0.01");
    }
    formulated = true;
  }

  @Override
  public void drawGraph(Canvas canvas) {
    if (formulated == false)
      FormulateData();

    for (int i = 0; i < tool.size(); i++) {
      DrawTool pDrawTool = tool.elementAt(i);
      double[] fpData;
      // A missing packet ends drawing at once, skipping the base line and signals.
      try {
        fpData = _cdm.getSubPacketData(pDrawTool.getPacketTitle());
      } catch (ArrayIndexOutOfBoundsException e) {
        return;
      }

      if (i == 0)
        _cvm.useJipyoSign = true;

      else
        _cvm.useJipyoSign = false;

      pDrawTool.plot(canvas, fpData);
    }

    // With no tools there is no first tool for signals, so drawing stops before the base line.
    if (tool.size() == 0)
      return;

    // 기준선을 그린다.
    drawBaseLine(canvas);

    DrawTool pDrawTool = tool.elementAt(0);
    if (drawSignal == true) {
      pDrawTool.drawSignal(canvas, macdLine, signalLine);
    }
  }

  @Override
  public void drawGraph_withSellPoint(Canvas canvas) {
  }

  @Override
  public String getName() {
    return "MACD";
  }

  /**
   * Clearing the flag first keeps it false if FormulateData returns early for lack of data.
   */
  @Override
  public void reFormulateData() {
    formulated = false;
    FormulateData();
  }
}
