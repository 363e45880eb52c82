/*
 * Acts as base class and factory for ticker entries. newInstance looks up an item id's config,
 * creates the subclass for its type code and copies its names, codes and broadcast settings. The
 * base supplies no-op hooks for transaction data, real-time data, drawing and clicks, plus shared
 * text drawing and measuring helpers. Static helpers map feed up/down codes to types, colours and
 * symbols, and route screen opening. initResource should run before initDraw so paints pick up the
 * scaled text size, and initDraw before any drawing or width measuring.
 */
package com.cyvera.mainlib.view.ticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.norsania.mi.ocr.DimenIds;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ExchangeRateTicker;
import com.norsania.mi.ocr.ArbitrageTickerItem;
import com.norsania.mi.ocr.IndexTickerItem;
import com.norsania.mi.ocr.RealDataRequest;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StockTickerItem;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.TranDataRequest;
import com.norsania.mi.ocr.ForeignInstitutionTicker;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.view.MainView;

import java.util.HashMap;
import java.util.Vector;

public class TickerItem {
	
    public static final String LOG_TAG = "티커";
    public static final int ms_colorText = Color.rgb(255, 255, 255);
    public static final int ms_colorNoChange = Color.rgb(204, 204, 204);
	
	public static final int ms_colorUp = FontUtil.getColor(1);
	public static final int ms_colorDown = FontUtil.getColor(2);
    
	public static final int TICKER_CLICKTYPE_OPENSCREEN = 0x01;
	public static final int TICKER_CLICKTYPE_OPENPOPUP = 0x02;
	public static final int TICKER_CLICKTYPE_OPENNEWS = 0x03;
	
	/**
	 * Shared by all items; replaced by initResource and read whenever a paint is built in
	 * initDraw.
	 */
	public static float ms_fTextSize = 26;
	
	public static int ms_nWidthItemTitle = 40;
	public static int ms_nWidthItemJisu = 60;
	public static int ms_nWidthItemUpdown = 20;
	public static int ms_nWidthItemDiff = 50;
	public static int ms_nWidthItemDiffRatio = 50;
	
	public static String ms_strCurrFutCode = "1106";
	
	public static Typeface ms_typefaceTicker = null;
	
	public String m_strItemId;
	public int m_nItemType;
	
	public String m_strItemName;
	public String m_strItemCode;
	public String m_strRealItemCode;
	
	public String m_strTrCode;
	
	public String m_strBcCode;
	public int m_nBcKeyLength;
	
	public Paint m_paintDraw = null;
	public StyledTextPaint calcPaint = null;
	
	// 0: 지수, 1: 개별, 2: 환율, 3: 외인기관 4: 선옵, 5: 뉴스
	public static TickerItem newInstance(String strItemId) {
		// An unknown id, or a type code outside 0 to 5, makes this return null rather than a base
		// instance.
		TickerConfig2.TickerItemConfig cfg = TickerConfig2.getTickerDataConfig(strItemId);
		if (cfg == null) return null;
		
		TickerItem itemTemp = null;
		if (cfg.m_nItemType == 0)
			itemTemp = new IndexTickerItem();
		else if (cfg.m_nItemType == 1)
			itemTemp = new StockTickerItem();
		else if (cfg.m_nItemType == 2)
			itemTemp = new ExchangeRateTicker();
		else if (cfg.m_nItemType == 3)
			itemTemp = new ForeignInstitutionTicker();
		else if (cfg.m_nItemType == 4)
			itemTemp = new ArbitrageTickerItem();
		else if (cfg.m_nItemType == 5)
			itemTemp = new NewsTickerItem();
		
		if (itemTemp == null) return null;
		
		itemTemp.m_strItemId = strItemId;
		itemTemp.m_nItemType = cfg.m_nItemType;
		
		itemTemp.m_strItemName = cfg.m_strDispName;
		itemTemp.m_strItemCode = cfg.m_strItemCode;
		// The real-time item code starts out equal to the configured item code.
		itemTemp.m_strRealItemCode = cfg.m_strItemCode;
		
		itemTemp.m_strTrCode = cfg.m_strTrCode;
		// The configured broadcast code is translated through getMatchingBcCode, and setRealData
		// later compares incoming codes against this translated value.
		itemTemp.m_strBcCode = TickerConfig2.getMatchingBcCode(cfg.m_strBcCode);
		itemTemp.m_nBcKeyLength = cfg.m_nBcKeyLength;
		
		return itemTemp;
	}
	
	/**
	 * Expects an up/down type from getRealUpDown, not a raw feed code: feed code 6 maps to type 3
	 * (upper limit) and gives ms_colorUp, while raw 6 passed here would fall through to
	 * ms_colorText.
	 */
	public int getUpDownColor(int nRate) {
		if (nRate == ms_nUPTYPE_UPLIMIT || nRate == ms_nUPTYPE_UP)
			return ms_colorUp;
		else if (nRate == ms_nUPTYPE_DOWNLIMIT || nRate == ms_nUPTYPE_DOWN)
			return ms_colorDown;
		else
			return ms_colorText;
	}
	/**
	 * Maps feed codes to up/down types: 1 and 6 are upper limit, 2 and 7 are up, 4 and 8 are lower
	 * limit, 5 and 9 are down. Any other code falls back to ms_nUPTYPE_NONE (flat).
	 */
	public static int getRealUpDown(int nType) {
		int nUpDown = TickerItem.ms_nUPTYPE_NONE;
		switch (nType) {
		case 1:
		case 6:
			nUpDown = TickerItem.ms_nUPTYPE_UPLIMIT;
			break;
		case 4:
		case 8:
			nUpDown = TickerItem.ms_nUPTYPE_DOWNLIMIT;
			break;
		case 2:
		case 7:
			nUpDown = TickerItem.ms_nUPTYPE_UP;
			break;
		case 5:
		case 9:
			nUpDown = TickerItem.ms_nUPTYPE_DOWN;
			break;
		default:
			nUpDown = TickerItem.ms_nUPTYPE_NONE;
			break;
		}
		
		return nUpDown;
	}
	
	protected static final int ms_nUPTYPE_NONE			= 0x05;					// 보합
	protected static final int ms_nUPTYPE_UP			= 0x01;					// 상승
	protected static final int ms_nUPTYPE_DOWN			= 0x02;					// 하락
	protected static final int ms_nUPTYPE_UPLIMIT		= 0x03;					// 상한
	protected static final int ms_nUPTYPE_DOWNLIMIT		= 0x04;					// 하한
	
	/**
	 * Any value outside the five types also yields a single space, keeping column width steady.
	 */
	public static String getUpDownSymbol(int nRate) {
		String strUpSymbol = " ";
		switch (nRate) {
		case ms_nUPTYPE_NONE:
			strUpSymbol = " ";
			break;
		case ms_nUPTYPE_UP:
			strUpSymbol = "▲";
			break;
		case ms_nUPTYPE_DOWN:
			strUpSymbol = "▼";
			break;
		case ms_nUPTYPE_UPLIMIT:
			strUpSymbol = "⇧";
			break;
		case ms_nUPTYPE_DOWNLIMIT:
			strUpSymbol = "⇩";
			break;
		}
		return strUpSymbol;
	}
	
	public static void initResource(Resources res) {
		// Widths come from dimension resources in pixels, while text size is scaled by ResizeUtil;
		// before this runs, the defaults above apply.
		ms_fTextSize = ResizeUtil.calcResize(20, 0);
		
		ms_nWidthItemTitle = res.getDimensionPixelSize(DimenIds.main_ticker_item_title);
		ms_nWidthItemJisu = res.getDimensionPixelSize(DimenIds.main_ticker_item_jisu);
		ms_nWidthItemUpdown = res.getDimensionPixelSize(DimenIds.main_ticker_item_updown);
		ms_nWidthItemDiff = res.getDimensionPixelSize(DimenIds.main_ticker_item_diff);
		ms_nWidthItemDiffRatio = res.getDimensionPixelSize(DimenIds.main_ticker_item_diffratio);
	}
	
	public static void procOpenScreen(int nClickType, String strScreen, String strOpenData, String strPopupFileName) {
		
		// In pension mode the request goes out as message 92 instead. Only the popup type maps to
		// screen type 2, so screen and news clicks both send 1, and the method returns without
		// opening anything directly.
		if (SystemUtil.isPension())
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("SCREENNO", strScreen);
			map.put("OPENDATA", strOpenData);
			map.put("FILENAME", strPopupFileName);
			
			int nScreenType = 1;
			if (nClickType == TICKER_CLICKTYPE_OPENPOPUP) 
				nScreenType = 2;
			WMSmartBaseActivity.getInstance().sendMessage(92, nScreenType, 0, map);
			return;
		}
		
		if (nClickType == TICKER_CLICKTYPE_OPENSCREEN){ /// 화면열기
			MainView.getInstance().openScreen(strScreen, strOpenData);
		}
		else if (nClickType == TICKER_CLICKTYPE_OPENPOPUP || nClickType == TICKER_CLICKTYPE_OPENNEWS){ /// 팝업화면열기
				MainView.getInstance().openScreenPopupWithFileName(strPopupFileName, strOpenData);
		}
	}
	
	/**
	 * Resets to empty defaults and type -1; m_nBcKeyLength and the paints are not touched here.
	 */
	public void initData()
	{
		m_strItemId = "";
		m_nItemType = -1;
		
		m_strItemName = "";
		m_strItemCode = "";
		m_strRealItemCode = "";
		
		m_strTrCode = "";
		
		m_strBcCode = "";
	}
	
	/**
	 * Drops string references to null rather than emptying them, unlike initData.
	 */
	public void clearData()
	{
		m_strItemId = null;
		m_strItemName = null;
		m_strItemCode = null;
		m_strRealItemCode = null;
		m_strTrCode = null;
		m_strBcCode = null;
	}
	
	public void setConfig(TickerConfig cfg) {}
	
	public void getTranRequest(Vector<TranDataRequest> tranRequests) {}
	/**
	 * Matches transaction codes case-insensitively; a null vector counts as absent.
	 */
	public boolean isTrExist(String strTrCode, Vector<TranDataRequest> tranRequests)
	{
		if (tranRequests == null) return false;
		for (int ii=0; ii<tranRequests.size(); ++ii)
		{
			if (tranRequests.get(ii).getTrCode().compareToIgnoreCase(strTrCode) == 0)
				return true;
		}
		
		return false;
	}
	
	public boolean setTranData(String strTrCode, String strPacket, byte[] bData, int nSize) {return false;}
	
	public void getRealRequest(Vector<RealDataRequest> realRequests) {}
	/**
	 * Returns the first request whose broadcast code matches case-insensitively, or null, so
	 * subclasses can avoid adding duplicates.
	 */
	public RealDataRequest getRealRequest(Vector<RealDataRequest> realRequests, String strBcCode)
	{
		if (realRequests == null) return null;
		for (int ii=0; ii<realRequests.size(); ++ii)
		{
			if (realRequests.get(ii).getBcCode().compareToIgnoreCase(strBcCode) == 0)
				return realRequests.get(ii);
		}
		return null;
	}
	public boolean setRealData(String strBcCode, byte[] bData, int nSize) {return false;}
	
	/**
	 * Each call builds fresh paints. The typeface is applied only once one is set. calcPaint is
	 * kept apart so that measuring widths never changes the drawing paint's size or typeface.
	 */
	public void initDraw(Context ctx) {
		m_paintDraw = null;
		m_paintDraw = new Paint();
		m_paintDraw.setAntiAlias(true);
		m_paintDraw.setTextSize(ms_fTextSize);
		if (ms_typefaceTicker != null)
			m_paintDraw.setTypeface(ms_typefaceTicker);
		
		calcPaint = null;
		calcPaint = new StyledTextPaint(ctx);
		calcPaint.setAntiAlias(true);
	}
	public void drawItem(Canvas canvas, RectF rcDraw)
	{
		// Subclasses draw their own content.
	}
	
	/**
	 * Usually negative, because ascent is negative; callers subtract it to centre text vertically.
	 */
	public float getTextHeight() {
		return m_paintDraw.ascent() + m_paintDraw.descent();
	}
	
	public float drawText(Canvas canvas, float fX, float fY, float fTotalWidth, String strData, int nAlign, int nColor) {
		return drawText(canvas, fX, fY, fTotalWidth, strData, nAlign, nColor, ms_fTextSize, ms_typefaceTicker);
	}
	public float drawText(Canvas canvas, float fX, float fY, float fTotalWidth, String strData, int nAlign, int nColor, float fTextSize, Typeface typeface) {
		// With no paint or no text, nothing is drawn and the full width is returned instead of a
		// measured one.
		if (m_paintDraw == null || strData == null) return fTotalWidth;
		// The width is measured before this call's size and typeface are applied, so it reflects
		// the paint's settings from the previous draw.
		float fDataWidth = m_paintDraw.measureText(strData);
		// A negative nAlign draws left at fX, 0 centres, and any positive value right-aligns: with
		// total 100 and text 60, centring adds 20 and right alignment adds 40.
		if (nAlign >= 0)
		{
			if (nAlign == 0)
				fX += (fTotalWidth - fDataWidth) / 2.0f;
			else
				fX += (fTotalWidth - fDataWidth);
		}
		
		m_paintDraw.setColor(nColor);
		
		// The size is only changed, never restored, so a non-default size stays on the paint for
		// later calls.
		if (fTextSize != ms_fTextSize)
			m_paintDraw.setTextSize(fTextSize);
		
		if (typeface != null)
			m_paintDraw.setTypeface(typeface);
		
		canvas.drawText(strData, fX, fY, m_paintDraw);
		
		return fDataWidth;
	}
	
	public float getTextWidth(String strData, float fTextSize, Typeface typeface)
	{
		// Returns 0 for null or empty text, or before initDraw has created calcPaint.
		if (calcPaint == null || TextUtils.isEmpty(strData)) return 0;
		
		calcPaint.setTextSize(fTextSize);
		calcPaint.setTypeface(typeface);
		
		return calcPaint.getTextWidth(strData);
	}
	
	public void procClickLink() {}
}
