package com.norsania.mi.ocr;

import android.graphics.Canvas;

/**
 * Computes Slow Stochastic %K and %D from the high, low and close packets, stores them under the
 * draw tools' packet titles, and plots them. interval[0] is the %K period, interval[1] smooths %K
 * and interval[2] smooths that into %D. drawGraph computes lazily while formulated is false, and
 * it reads elements 0 and 1 of the tool vector, so it needs at least two tools.
 */
public class SlowStochasticIndicator extends BaseIndicator {
	
	public SlowStochasticIndicator(ChartContext cc, IndicatorParams params) {
		super(cc, params);
		
		_dataKind = new String[]{"고가", "저가", "종가"};
		definition = "Fast Stochastics는 지표의 등락이 상당히 심한 경우가 있기 때문에 Fast Stochastics의 값을 다시한번 이동평균하여 평활시킨 것이 Slow Stochastics입니다.  사용자 입력수치는 Fast %K를 구하기 위한 기간값과 Slow %K (=Fast %D)를 구하기 위한 이동평균기간, Slow %D값을 구하기 위한 이동평균기간입니다.";
	}

	@Override
	public void drawGraph_withSellPoint(Canvas canvas) {	
		//Sell point 표시 안함. 
	}

	/**
	 * Gives, for each index x from days on, the integer percentage of the last days steps in which
	 * data[y][0] rose over data[y-1][0]. For example, with days 5 and 3 rises the result is 300 /
	 * 5 = 60, and with days 3 and 2 rises it is 200 / 3 = 66, since the division truncates.
	 * Entries before days stay 0, and days 0 gives all zeros without dividing.
	 */
	public int[] upRatio(int[][] data, int days) {
		int resultLength = data.length;
		int[] up = new int[resultLength];
		
		for (int x = days; x < resultLength; x++) {
			int upCount = 0;
			
			for (int y = x; y > x - days; y--) {

				if (data[y-1][0] < data[y][0])
					upCount++;
			}			

			if (upCount == 0)
				up[x] = 0;
			else
				up[x] = upCount * 100/days;
		}
		return up;
	}
	
	@Override
	public void reFormulateData() {
		formulated = false;
		FormulateData();	
	}
	
	@Override
	public void FormulateData() {		
		double[] 	h = _cdm.getSubPacketData("고가");
		double[] 	l = _cdm.getSubPacketData("저가");
		double[] 	c = _cdm.getSubPacketData("종가");
		
		// Only the close packet is checked for null. h and l go straight to ArrayStats, with x + 1
		// and interval[0], to get the highest high and the lowest low.
		if (c == null)
			return;
		
		double[] kPercentage = new double[c.length];
		
	    for (int x = 1; x < c.length; x++) {
	      double hh = ArrayStats.getRangeMax(h, x+1, interval[0]);
	      double ll = ArrayStats.getRangeMin(l, x+1, interval[0]);

	      // A flat range would divide by zero, so it gives 0. Otherwise, for example, a high of
	      // 110, a low of 100 and a close of 105 give 50. Index 0 is skipped and stays 0.
	      if (hh == ll)
	    	  kPercentage[x] = 0;
	      else
	    	  kPercentage[x] = (100 * (c[x] - ll))/(hh - ll);
	    }
	    
		//%D(단순이동평균)
	    double[] simpleK = makeAverage(kPercentage, interval[1]);
	    double[] simpleD = makeAverage(simpleK, interval[2]);
	    
	    for(int x = 0; x < tool.size(); x++) {
			DrawTool tool = this.tool.elementAt(x);
			if (x == 0) {
				_cdm.setSubPacketData(tool.getPacketTitle(), simpleK);
				_cdm.setPacketFormat(tool.getPacketTitle(), "× 0.01");
			}
			else {
				_cdm.setSubPacketData(tool.getPacketTitle(), simpleD);
				_cdm.setPacketFormat(tool.getPacketTitle(), "× 0.01");
			}
		}
		formulated = true;
	}	
	
	@Override
	public void drawGraph(Canvas canvas) {
		if (formulated == false)
			FormulateData();
				
		for (int x = 0; x < tool.size(); x++) {
			DrawTool tool = this.tool.elementAt(x);
			double[] packet = null;
			// If reading a packet throws ArrayIndexOutOfBoundsException, drawing stops for the
			// rest of the tools and also skips the base line and the signals.
			try {
				packet = _cdm.getSubPacketData(tool.getPacketTitle());
			} catch (ArrayIndexOutOfBoundsException ae) {
				return;
			}

			if (x == 0)
				_cvm.useJipyoSign = true;
			else
				_cvm.useJipyoSign = false;
			
			tool.plot(canvas, packet);
		}
		
		drawBaseLine(canvas);
		
		//매매신호 디스플레이 
		DrawTool tool = this.tool.elementAt(0);
		DrawTool toolD = this.tool.elementAt(1);
		// Unlike RsiIndicator, the signal inputs are read back from _cdm rather than from fields,
		// so they are whatever packets the tools' titles hold at this point.
		double[] simpleK = _cdm.getSubPacketData(tool.getPacketTitle());
		double[] simpleD = _cdm.getSubPacketData(toolD.getPacketTitle());
		if (j == true)
			tool.drawSignal(canvas, simpleK, simpleD);
	}

	@Override
	public String getName() {
		return "Slow Stochastic";
	}
}
