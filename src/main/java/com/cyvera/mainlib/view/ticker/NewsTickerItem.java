/*
 * Shows one news headline in the ticker. setRealData reads a fixed-width broadcast packet into
 * category, date, time, identifier, item code and title fields. getRealRequest registers one
 * real-time subscription per broadcast code. drawItem paints the title centred vertically, and
 * procClickLink copies the fields into LinkData before opening the news screen. m_strBcCode must
 * be set, as TickerItem.newInstance does, before requests or packets are handled, and initDraw
 * must run before drawing.
 */
package com.cyvera.mainlib.view.ticker;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.PacketReader;
import com.norsania.mi.ocr.RealDataRequest;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.LinkData;

import java.util.Vector;

public class NewsTickerItem extends TickerItem {
	
	public String m_strCate3;
	public String m_strCate2;
	public String m_strCate1;
	
	public String m_strTime;
	public String m_strDate;
	
	public String m_strItemCode;
	public String m_strIdentifier;
	
	public String m_strNewsTitle;
	
	@Override
	public void initData()
	{
		super.initData();
		
		m_strCate3 = "";
		m_strCate2 = "";
		m_strCate1 = "";
		
		m_strTime = "";
		m_strDate = "";
		
		m_strItemCode = "";
		m_strIdentifier = "";
		
		m_strNewsTitle = "";
	}
	
	@Override
	public void clearData()
	{
		super.clearData();
		
		m_strCate3 = null;
		m_strCate2 = null;
		m_strCate1 = null;
		
		m_strTime = null;
		m_strDate = null;
		
		m_strItemCode = null;
		m_strIdentifier = null;
		
		m_strNewsTitle = null;
	}
	
	@Override
	public void setConfig(TickerConfig cfg) {}
	
	@Override
	public boolean setRealData(String strBcCode, byte[] bData, int nSize)
	{
		// Only packets whose broadcast code matches this item's exactly (case-sensitive) are
		// parsed; any other code leaves every field untouched.
		if (m_strBcCode.equals(strBcCode) == false) 
			return false;
		
		PacketReader packetReader = new PacketReader(bData, nSize); 
		
		// Fields are read back to back in fixed widths, so changing one width shifts every field
		// read after it; each value is trimmed of padding.
		m_strCate1 = packetReader.getStringNE(1).trim();
		
		m_strCate2 = packetReader.getStringNE(3).trim();
		m_strCate3 = packetReader.getStringNE(4).trim();
		
		m_strDate = packetReader.getStringNE(8).trim();
		m_strTime = packetReader.getStringNE(6).trim();
		
		m_strIdentifier = packetReader.getStringNE(6).trim();
		
		// The seek calls pass over spans that are not stored, so the item code and title are read
		// only after them.
		packetReader.seek(5, 1);
		
		m_strItemCode = packetReader.getStringNE(6).trim();
		
		packetReader.seek(16, 1);
		
		m_strNewsTitle = packetReader.getStringNE(150).trim();
		
		return false;
	}
	
	@Override
	public void getRealRequest(Vector<RealDataRequest> realRequests) {
		super.getRealRequest(realRequests);
		
		// A request is added only when none with this code exists (matched case-insensitively), so
		// several news items on one broadcast share a single subscription.
		if (getRealRequest(realRequests, m_strBcCode) == null)
		{
			RealDataRequest realRequest = new RealDataRequest();
			
			realRequest.setBcCode(m_strBcCode);
			realRequest.setKeyLength(m_nBcKeyLength);
			realRequest.setLastDataRequired(true);
			
			realRequests.add(realRequest);
		}
	}
	
	@Override
	public void drawItem(Canvas canvas, RectF rcDraw)
	{
		super.drawItem(canvas, rcDraw);
		
		// Android ascent is negative, so this sum is descent minus the ascent's size; for example
		// a height of 40, ascent -20 and descent 5 give -15, a baseline at top+27.5 and glyphs
		// spanning 7.5 to 32.5, centred.
		float nTextHeight = m_paintDraw.ascent() + m_paintDraw.descent();
		float fY = rcDraw.top + (rcDraw.height() - nTextHeight) / 2.0f;
		float fX = rcDraw.left + ResizeUtil.calcResize(24, 1);
		
		drawText(canvas, fX, fY, rcDraw.width(), m_strNewsTitle, -1, ms_colorText, FontUtil.getFontSize(-1), FontUtil.getFont());
	}
	
	@Override
	public void procClickLink()
	{
		String strSource = "";
		
		// The source stays empty when no news config matches the three categories.
		TickerConfig2.TickerNewsConfig tnc = TickerConfig2.getTickerNewsConfig(m_strCate1, m_strCate2, m_strCate3);
		
		if (tnc != null)
			strSource = tnc.m_strNewsSource;
		
		LinkData.setData("sNTitle", m_strNewsTitle);
		LinkData.setData("sHType", m_strCate1);
		LinkData.setData("sMType", m_strCate2);
		LinkData.setData("sDate", m_strDate);
		LinkData.setData("sTime", m_strTime);
		LinkData.setData("sID", m_strIdentifier);
		LinkData.setData("sCode", m_strItemCode);
		LinkData.setData("sSource", strSource);
		
		// The news click type takes the popup path with the file name, or, in pension mode, sends
		// a message with screen type 1.
		TickerItem.procOpenScreen(TICKER_CLICKTYPE_OPENNEWS, "5310", "5310", "X08m5314");
	}
}
