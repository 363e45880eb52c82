/*
 * Draws one candlestick from a single open, high, low and close set. setChartData stores the
 * prices, calcurateRate turns them into pixel y values within a given height, and onDraw passes
 * those y values to DrawCandle, which draws the wick and then the body. Call calcurateRate after
 * changing prices and before the view redraws, since onDraw only reads the stored values.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.StyledTextPaint;

public class SingleBongView  extends View{

	private String m_strTimeSeries = null;
	private float m_fOpen = 0;
	private float m_fHigh = 0;
	private float m_fLow = 0;
	private float m_fClose = 0;
	
	private int m_nOpenRate = 0;
	private int m_nHighRate = 0;
	private int m_nLowRate = 0;
	private int m_nCloseRate = 0;
	private boolean m_bNoRateUnit = false;
	
	private StyledTextPaint m_oPaint = null;

	public SingleBongView(Context context) {
		super(context);
		m_oPaint = new StyledTextPaint(context);
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Arguments are y pixel values, so smaller means higher on screen. For width 100: margin 10,
	 * body x from 10 to 80, wick 2 px wide at x 40 to 42.
	 */
	public void DrawCandle(Canvas canvas, int open, int high, int low ,int close)
	{
		int width = getWidth();
		int nMargin = width / 10;
		
		m_oPaint.setStrokeWidth(1.0f);
		
		Rect cupad = new Rect();
		cupad.left = nMargin;
		cupad.right = getWidth() - (nMargin * 2);
		

		// Makes the body's right edge even so halving it gives an exact wick x.
		int nOffset = cupad.right % 2;
		cupad.right -= nOffset;
		int nXMix = cupad.right / 2;
		
		Rect shadow = new Rect();
		shadow.left = nXMix;
		shadow.right = shadow.left + 2;
		shadow.top = high;
		shadow.bottom = low;
		

		// A smaller close y means the close price lies above the open, so this branch is the
		// rising candle and gets color 1.
		if(close < open)
		{
			m_oPaint.setColor(FontUtil.getColor(1));
			cupad.top = close;
			cupad.bottom = open;
		}
		else if(close > open)
		{
			m_oPaint.setColor(FontUtil.getColor(2));
			cupad.top = open;
			cupad.bottom = close;
		}
		else if(close == open)
		{
			m_oPaint.setColor(FontUtil.getColor(2));
			// With open at y 0 the one-pixel line is drawn below it; otherwise it is drawn one
			// pixel above open.
			if(open == 0)
			{
				cupad.top = open;
				cupad.bottom = open + 1;
				
			}
			else
			{
				cupad.top = open -1;
				cupad.bottom = open ;
			}
			
			// With no price range, the flat body is drawn at half the view height.
			if(m_bNoRateUnit)
			{
				cupad.top = getHeight()/2;		// 중간에 십자로 그린다.
				cupad.bottom = cupad.top + 1;
			}
		}

		canvas.drawRect(shadow, m_oPaint);		// 꼬리부분을 먼저 그린다.
		canvas.drawRect(cupad, m_oPaint);
	
	}
	/**
	 * Maps each price to y = (range - (price - min)) * height / range. For max 110, min 100,
	 * height 50: high 110 gives 0, open 105 gives 25 and low 100 gives 50. A zero range sets every
	 * y to 0 and marks it with m_bNoRateUnit.
	 */
	public void calcurateRate(float fMaxH, float fMinL, int nHeight)
	{
		float fSvalue = fMaxH - fMinL;
		if(fSvalue == 0)
		{
			m_nOpenRate = 0;
			m_nHighRate = 0;
			m_nLowRate = 0;
			m_nCloseRate = 0;
			m_bNoRateUnit = true;
			return;
		}

		// The cast truncates toward zero, so fractional pixels are dropped.
		m_nOpenRate = (int)((fSvalue - (m_fOpen - fMinL)) * nHeight / fSvalue);
		m_nHighRate = (int)((fSvalue - (m_fHigh - fMinL)) * nHeight / fSvalue);
		m_nLowRate = (int)((fSvalue - (m_fLow - fMinL)) * nHeight / fSvalue);
		m_nCloseRate = (int)((fSvalue - (m_fClose - fMinL)) * nHeight / fSvalue);
		m_bNoRateUnit = false;
	}
	
	/**
	 * Resets prices, y values and the no-range flag, so onDraw draws nothing until new prices are
	 * set.
	 */
	public void cleardata()
	{
		m_strTimeSeries = null;
		m_fOpen = 0;
		m_fHigh = 0;
		m_fLow = 0;
		m_fClose = 0;
		m_nOpenRate = 0;
		m_nHighRate = 0;
		m_nLowRate = 0;
		m_nCloseRate = 0;
		m_bNoRateUnit = false;
	}

	/**
	 * @return the m_fClose
	 */
	public float getClose() {
		return m_fClose;
	}

	/**
	 * @return the m_nCloseRate
	 */
	public int getCloseRate() {
		return m_nCloseRate;
	}

	/**
	 * @return the m_fHigh
	 */
	public float getHigh() {
		return m_fHigh;
	}

	/**
	 * @return the m_nHighRate
	 */
	public int getHighRate() {
		return m_nHighRate;
	}

	/**
	 * @return the m_fLow
	 */
	public float getLow() {
		return m_fLow;
	}

	/**
	 * @return the m_nLowRate
	 */
	public int getLowRate() {
		return m_nLowRate;
	}

	/**
	 * @return the m_fOpen
	 */
	public float getOepn() {
		return m_fOpen;
	}

	/**
	 * @return the m_nOpenRate
	 */
	public int getOpenRate() {
		return m_nOpenRate;
	}

	/**
	 * @return the m_strTimeSeries
	 */
	public String getTimeseries() {
		return m_strTimeSeries;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The product is zero when any price is zero, and then no candle is drawn.
		if((m_fOpen * m_fHigh * m_fLow * m_fClose)==0)
		{
			return;
		}

		DrawCandle(canvas, getOpenRate(), getHighRate(), getLowRate(), getCloseRate());	
	}


	/**
	 * Stores prices only; the y values keep their old results until calcurateRate runs again.
	 */
	public void setChartData(String strTime, float fOpen, float fHigh, float fLow, float fClose)
	{
		m_strTimeSeries = strTime;
		m_fOpen = fOpen;
		m_fHigh = fHigh;
		m_fLow = fLow;
		m_fClose = fClose;
	}

	/**
	 * @param fClose the m_fClose to set
	 */
	public void setClose(float fClose) {
		m_fClose = fClose;
	}

	/**
	 * @param nCloseRate the m_nCloseRate to set
	 */
	public void setCloseRate(int nCloseRate) {
		m_nCloseRate = nCloseRate;
	}

	/**
	 * @param fHigh the m_fHigh to set
	 */
	public void setHigh(float fHigh) {
		m_fHigh = fHigh;
	}

	/**
	 * @param nHighRate the m_nHighRate to set
	 */
	public void setHighRate(int nHighRate) {
		m_nHighRate = nHighRate;
	}

	/**
	 * @param fLow the m_fLow to set
	 */
	public void setLow(float fLow) {
		m_fLow = fLow;
	}

	/**
	 * @param nLowRate the m_nLowRate to set
	 */
	public void setLowRate(int nLowRate) {
		m_nLowRate = nLowRate;
	}

	/**
	 * @param nOpen the m_nOpenRate to set
	 */
	public void setOpen(int nOpen) {
		m_nOpenRate = nOpen;
	}

	/**
	 * @param nOpenRate the m_nOpenRate to set
	 */
	public void setOpenRate(int nOpenRate) {
		m_nOpenRate = nOpenRate;
	}

	/**
	 * @param strTimeseries the m_strTimeSeries to set
	 */
	public void setTimeseries(String strTimeseries) {
		m_strTimeSeries = strTimeseries;
	}

	
}
