/*
 * Draws an exchange-rate line on a scrolling ticker and keeps its price, change and change-ratio
 * strings up to date. A snapshot request fills them through setTranData, and real-time pushes
 * update them through setRealData. Both methods decode fixed-width fields from a packet, format
 * them to two decimals, and store the sign separately in m_nUpDown. drawItem then lays these
 * strings out left to right on one baseline. initData resets the fields to "0.00", and clearData
 * nulls them.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.cyvera.mainlib.view.ticker.TickerItem;

import java.text.DecimalFormat;
import java.util.Vector;

public class ExchangeRateTicker extends TickerItem {
    public String m_strDiffRatio;
    public String m_strDiff;
    public String m_strPrice;
    /**
     * Direction code that picks both the colour and the symbol when drawing. setTranData sets it
     * only to 1 or 2 and leaves it unchanged for other codes.
     */
    public int m_nUpDown;

    @Override
    public void clearData() {
        m_strDiffRatio = null;
        m_strDiff = null;
        m_strPrice = null;

        super.clearData();
    }

    @Override
    public void drawItem(Canvas canvas, RectF rcArea) {
        super.drawItem(canvas, rcArea);

        float baseTop;
        float textHeight = getTextHeight();
        int nTextColor = getUpDownColor(m_nUpDown);

        {
            // item name
            int nColor = -1;
            int nOffsetY = 0;

            float areaLeft = rcArea.left + ResizeUtil.calcResize(24, 1);
            // Centres the text vertically. For example, with an area height of 40 and a text
            // height of 20, the baseline top sits 10 below the area top.
            baseTop = rcArea.top + (rcArea.height() - textHeight) / 2;

            nOffsetY = 0;
            float nextItem = drawText(canvas, areaLeft, baseTop+nOffsetY, ms_nWidthItemTitle,
                    String.format("[%s]", m_strItemName), -1, nColor, FontUtil.getFontSize(nColor), FontUtil.getFontBold());

            // "기준지수"
            areaLeft += nextItem + ResizeUtil.calcFloatResize(10, 1);
            // Each drawText returns a width that is added to areaLeft, so every later field starts
            // after the previous one plus a fixed gap.
            areaLeft += drawText(canvas, areaLeft, baseTop+nOffsetY, ms_nWidthItemJisu, m_strPrice, -1, -1, FontUtil.getFontSize(-1), FontUtil.getNumericFontBold());

            areaLeft += ResizeUtil.calcFloatResize(15, 1);
            areaLeft += drawText(canvas, areaLeft, baseTop, ms_nWidthItemDiff, m_strDiff, -1, nTextColor, FontUtil.getFontSize(0), FontUtil.getNumericFont());

            areaLeft += ResizeUtil.calcFloatResize(15, 1);
            areaLeft += drawText(canvas, areaLeft, baseTop, ms_nWidthItemUpdown, getUpDownSymbol(m_nUpDown), -1, nTextColor, FontUtil.getFontSize(0), FontUtil.getNumericFont());

            areaLeft += ResizeUtil.calcFloatResize(5, 1);
            drawText(canvas, areaLeft, baseTop, ms_nWidthItemDiffRatio, m_strDiffRatio, -1, nTextColor, FontUtil.getFontSize(0), FontUtil.getNumericFont());
        }
    }

    @Override
    public void getRealRequest(Vector<RealDataRequest> vReal) {
        super.getRealRequest(vReal);

        // An existing request for the same broadcast code is reused, so tickers that share a code
        // add their keys to one request instead of duplicating it.
        RealDataRequest item = getRealRequest(vReal, m_strBcCode);
        if (item == null) {
            item = new RealDataRequest();
            item.setBcCode(m_strBcCode);
            item.setKeyLength(m_nBcKeyLength);

            vReal.add(item);
        }

        item.setKeyData(m_strRealItemCode, false);
    }

    @Override
    public void getTranRequest(Vector<TranDataRequest> vTran) {
        super.getTranRequest(vTran);

        // Only one snapshot request is added per TR code, even when several tickers use it.
        if (isTrExist(m_strTrCode, vTran)) return;

        TranDataRequest item = new TranDataRequest();
        item.setTrCode(m_strTrCode);
        item.setPacketFlag((byte)0x20);
        item.setDataHeaderType((byte)6);
        item.setReqData("K ");

        vTran.add(item);
    }

    @Override
    public void initData() {
        super.initData();

        m_strDiffRatio = "0.00";
        m_strDiff = "0.00";
        m_strPrice = "0.00";
        m_nUpDown = 0;
    }

    @Override
    public void procClickLink() {
        TickerItem.procOpenScreen(1, "5210", "1", "");
    }

    @Override
    public boolean setRealData(String strCode, byte[] bBody, int ptr) {
        // Pushes for other broadcast codes or other item keys return false, so the caller can
        // offer them to other tickers.
        if (m_strBcCode.equals(strCode) == false) return false;

        PacketReader reader = new PacketReader(bBody, ptr);
        reader.setAttrUse(true);
        if (m_nBcKeyLength > 0) {
            String strRealItemCode = reader.getStringNE(m_nBcKeyLength);
            if (strRealItemCode.trim().equals(m_strRealItemCode) == false) return false;
        }

        reader.seek(16, 1);

        float fClose = reader.getFloat(11, 4);
        m_nUpDown = reader.getInt(1);
        // The raw direction value from the push is mapped through getRealUpDown before it is
        // stored.
        m_nUpDown = getRealUpDown(m_nUpDown);

        float fDiff = reader.getFloat(11, 4);
        float fDiffratio = reader.getFloat(5, 2);

        DecimalFormat fmt = new DecimalFormat("#,###,##0.00");

        m_strPrice = fmt.format(fClose);
        // The change is stored unsigned, because m_nUpDown already carries the sign for the colour
        // and symbol.
        m_strDiff = fmt.format(Math.abs(fDiff));
        m_strDiffRatio = fmt.format(fDiffratio)+ "%";

        return true;
    }

    @Override
    public boolean setTranData(String strCode, String strRecName, byte[] bBody, int ptr) {
        if (strCode.equals(m_strTrCode) == false) return false;

        if (strRecName.equals("IVOETCREQ07Out") == false) return false;

        PacketReader reader = new PacketReader(bBody, ptr);
        reader.setAttrUse(true);

        if (strRecName.equals("IVOETCREQ07Out")) {
            // The item id selects the fixed offset of this currency's block in the record. Any
            // other id rejects the packet.
            if (m_strItemId.equals("ex_kor")) {
                reader.seek(810, 0);
            } else if (m_strItemId.equals("ex_jpn")) {
                reader.seek(741, 0);
            } else {
                return false;
            }
        } else {
            if (m_strItemId.equals("ex_kor")) {
                reader.seek(669, 0);
            } else if (m_strItemId.equals("ex_jpn")) {
                reader.seek(618, 0);
            } else {
                return false;
            }
        }

        m_strItemName = reader.getStringNE(16).trim();

        float fClose = reader.getFloat(9, 2);

        byte lUpDown = reader.getByte();
        // Codes 30 and 24 mean up (1), and 31 and 25 mean down (2). Any other code keeps the
        // previous direction.
        if (lUpDown == 30 || lUpDown == 24) {
            m_nUpDown = 1;
        } else if (lUpDown == 31 || lUpDown == 25) {
            m_nUpDown = 2;
        }

        float fDiff = reader.getFloat(9, 2);

        // ratio is taken against the previous close
        float fDiffratio = 0;
        // When the price is up, the previous close is close minus diff. For example, close 110 and
        // diff 10 give 10/100×100 = 10.00%. When it is down, the previous close is close plus
        // diff, so close 90 and diff 10 also give 10.00%. Any other direction leaves the ratio at
        // 0.
        if (m_nUpDown == 3 || m_nUpDown == 1) {
            fDiffratio = (fDiff / (fClose - fDiff)) * (float)100.00;
        } else if (m_nUpDown == 4 || m_nUpDown == 2) {
            fDiffratio = (fDiff / (fClose + fDiff)) * (float)100.00;
        }

        // This pattern gives grouped values with exactly two decimals. For example, 1234.5 becomes
        // "1,234.50".
        DecimalFormat fmt = new DecimalFormat("#,###,##0.00");

        m_strPrice = fmt.format(fClose);
        m_strDiff = fmt.format( Math.abs(fDiff) );
        m_strDiffRatio = fmt.format(fDiffratio)+ "%";

        return true;
    }

}
