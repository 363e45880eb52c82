/*
 * Ticker entry that shows three signed figures, for arbitrage, non-arbitrage and total, each after
 * a one-character gray label. Values come either from a transaction response through setTranData,
 * as doubles shown unscaled, or from real-time packets through setRealData, as longs divided by
 * 1,000,000. Both write the same three strings and sign codes that drawItem reads. getTranRequest
 * and getRealRequest add this item's requests to vectors shared with other items and avoid
 * duplicates. initData must run first: it maps the bc code that setRealData matches against and
 * resets the strings to empty and the signs to 0.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.cyvera.mainlib.view.ticker.TickerConfig2;
import com.cyvera.mainlib.view.ticker.TickerItem;

import java.text.DecimalFormat;
import java.util.Vector;

public class ArbitrageTickerItem extends TickerItem {
    /**
     * Display strings for the three figures, already signed and grouped with commas, and drawn as
     * given.
     */
    public String m_strTotal;
    public String m_strNonArbitrage;
    public String m_strArbitrage;
    /**
     * Sign codes set by both data paths: 1 when the figure is positive, 2 when negative, 0 when
     * zero; drawItem passes them to getUpDownColor.
     */
    public int m_nTotalSign;
    public int m_nNonArbitrageSign;
    public int m_nArbitrageSign;

    @Override
    public void clearData() {
        super.clearData();
        // Unlike initData, which sets empty strings, this sets the strings to null and leaves the
        // three sign codes unchanged.
        m_strTotal = null;
        m_strNonArbitrage = null;
        m_strArbitrage = null;
    }

    @Override
    public void drawItem(Canvas canvas, RectF rectF) {
        super.drawItem(canvas, rectF);
        // ascent() is negative, so this centers the text vertically. For a height of 40, ascent
        // -12 and descent 4, itemHeight is -8 and the baseline lands at top+24, putting the text's
        // middle at top+20.
        float itemHeight = m_paintDraw.ascent() + m_paintDraw.descent();
        // Layout runs left to right: bracketed item name, then label and value for arbitrage,
        // non-arbitrage and total, with a 5-unit gap after each label and a 15-unit gap before the
        // next label.
        float startX = rectF.left + ResizeUtil.calcResize(24, 1);
        float startY = rectF.top + ((rectF.height() - itemHeight) / 2.0f);
        // drawText's return value is added to startX as the drawn width of the bracketed name, so
        // the first label starts right after it plus the 15-unit gap.
        float arbitrageLabelX = startX + (drawText(canvas, startX, startY, ms_nWidthItemTitle, String.format("[%s]", m_strItemName), -1, -1, FontUtil.getFontSize(-1), FontUtil.getFontBold()) + ResizeUtil.calcHResize(15));
        float arbitrageLabelWidth = getTextWidth("차", FontUtil.getFontSize(-1), FontUtil.getFont());
        drawText(canvas, arbitrageLabelX, startY, arbitrageLabelWidth, "차", -1, FontUtil.getColor(FontUtil.CID_GRAY_MID_TEXT), FontUtil.getFontSize(-1), FontUtil.getFont());
        float arbitrageX = arbitrageLabelX + (arbitrageLabelWidth + ResizeUtil.calcHResize(5));
        float arbitrageWidth = getTextWidth(this.m_strArbitrage, FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        drawText(canvas, arbitrageX, startY, arbitrageWidth, this.m_strArbitrage, -1, getUpDownColor(this.m_nArbitrageSign), FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        float nonArbitrageLabelX = arbitrageX + (arbitrageWidth + ResizeUtil.calcHResize(15));
        float nonArbitrageLabelWidth = getTextWidth("비", FontUtil.getFontSize(-1), FontUtil.getFont());
        drawText(canvas, nonArbitrageLabelX, startY, nonArbitrageLabelWidth, "비", -1, FontUtil.getColor(FontUtil.CID_GRAY_MID_TEXT), FontUtil.getFontSize(-1), FontUtil.getFont());
        float nonArbitrageX = nonArbitrageLabelX + (nonArbitrageLabelWidth + ResizeUtil.calcHResize(5));
        float nonArbitrageWidth = getTextWidth(this.m_strNonArbitrage, FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        drawText(canvas, nonArbitrageX, startY, nonArbitrageWidth, this.m_strNonArbitrage, -1, getUpDownColor(this.m_nNonArbitrageSign), FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        float totalLabelX = nonArbitrageX + (nonArbitrageWidth + ResizeUtil.calcHResize(15));
        float totalLabelWidth = getTextWidth("전", FontUtil.getFontSize(-1), FontUtil.getFont());
        drawText(canvas, totalLabelX, startY, totalLabelWidth, "전", -1, FontUtil.getColor(FontUtil.CID_GRAY_MID_TEXT), FontUtil.getFontSize(-1), FontUtil.getFont());
        float totalX = totalLabelX + (totalLabelWidth + ResizeUtil.calcHResize(5));
        drawText(canvas, totalX, startY, getTextWidth(this.m_strTotal, FontUtil.getFontSize(-1), FontUtil.getNumericFont()), this.m_strTotal, -1, getUpDownColor(this.m_nTotalSign), FontUtil.getFontSize(-1), FontUtil.getNumericFont());
    }

    @Override
    public void getRealRequest(Vector<RealDataRequest> vector) {
        super.getRealRequest(vector);
        // Items sharing a bc code reuse one request from the vector; a new request is created and
        // appended only when none matches, and either way this item's code is added as key data.
        RealDataRequest realRequest = getRealRequest(vector, this.m_strBcCode);
        if (realRequest == null) {
            realRequest = new RealDataRequest();
            realRequest.setBcCode(this.m_strBcCode);
            realRequest.setKeyLength(this.m_nBcKeyLength);
            vector.add(realRequest);
        }
        realRequest.setKeyData(this.m_strRealItemCode, false);
    }

    @Override
    public void getTranRequest(Vector<TranDataRequest> vector) {
        super.getTranRequest(vector);
        // At most one transaction request per tr code goes into the shared vector; a later item
        // with the same code adds nothing.
        if (isTrExist(this.m_strTrCode, vector)) {
            return;
        }
        TranDataRequest tranDataRequest = new TranDataRequest();
        tranDataRequest.setTrCode(this.m_strTrCode);
        tranDataRequest.setPacketFlag((byte)32);
        tranDataRequest.setDataHeaderType((byte)6);
        // In ATS mode the request also names the exchange type, and setTranData then expects a
        // different block name.
        if (AppConfig.isATS()) {
            tranDataRequest.setExchangeType("KRX");
        }
        tranDataRequest.setReqData("2 1 2 P                1   ");
        vector.add(tranDataRequest);
    }

    @Override
    public void initData() {
        super.initData();
        // setRealData compares incoming codes against this mapped value, not the configured one.
        this.m_strBcCode = TickerConfig2.getMatchingBcCode(this.m_strBcCode);
        this.m_strTotal = "";
        this.m_strNonArbitrage = "";
        this.m_strArbitrage = "";
        this.m_nTotalSign = 0;
        this.m_nNonArbitrageSign = 0;
        this.m_nArbitrageSign = 0;
    }

    @Override
    public void procClickLink() {
        TickerItem.procOpenScreen(1, "5410", "", "");
    }

    @Override
    public boolean setRealData(String strBcCode, byte[] pData, int nDataLen) {
        // Returning false lets the caller try other items for a packet meant for a different bc
        // code.
        if (!this.m_strBcCode.equals(strBcCode)) {
            return false;
        }
        PacketReader packetReader = new PacketReader(pData, nDataLen);
        packetReader.setAttrUse(false);
        packetReader.seek(199, 1);
        long arbitrageA = packetReader.getLong(18);
        long arbitrageB = packetReader.getLong(18);
        // Each figure is the sum of the third and fourth 18-wide fields minus the sum of the first
        // and second. Example: fields 5,000,000, 3,000,000, 9,000,000 and 2,000,000 give
        // 11,000,000 − 8,000,000 = 3,000,000. Java evaluates the two getLong calls left to right,
        // so they read the third and fourth fields in order.
        long arbitrage = packetReader.getLong(18) + packetReader.getLong(18) - (arbitrageA + arbitrageB);
        long nonArbitrageA = packetReader.getLong(18);
        long nonArbitrageB = packetReader.getLong(18);
        long nonArbitrage = packetReader.getLong(18) + packetReader.getLong(18) - (nonArbitrageA + nonArbitrageB);
        long total = arbitrage + nonArbitrage;
        DecimalFormat decimalFormat = new DecimalFormat("#,###,##0");
        // Long division truncates toward zero, so 3,000,000 shows "+3" and −2,500,000 shows "-2".
        // A value from 1 to 999,999 shows "+0" while its sign code stays 1; DecimalFormat adds the
        // minus sign itself.
        this.m_strArbitrage = (arbitrage > 0 ? "+" : "") + decimalFormat.format(arbitrage / 1000000);
        this.m_nArbitrageSign = arbitrage > 0 ? 1 : arbitrage < 0 ? 2 : 0;
        this.m_strNonArbitrage = (nonArbitrage > 0 ? "+" : "") + decimalFormat.format(nonArbitrage / 1000000);
        this.m_nNonArbitrageSign = nonArbitrage > 0 ? 1 : nonArbitrage < 0 ? 2 : 0;
        this.m_strTotal = (total > 0 ? "+" : "") + decimalFormat.format(total / 1000000);
        this.m_nTotalSign = total > 0 ? 1 : total < 0 ? 2 : 0;
        return true;
    }

    @Override
    public boolean setTranData(String strTrCode, String strBlockName, byte[] pData, int nDataLen) {
        if (!strTrCode.equals(this.m_strTrCode)) {
            return false;
        }
        // The expected block name depends on ATS mode; any other block of the same transaction is
        // refused.
        if (!(AppConfig.isATS() ? "IVOUGMMAL01Out1" : "IVOPGMMAL01Out1").equals(strBlockName)) {
            return false;
        }
        PacketReader packetReader = new PacketReader(pData, nDataLen);
        packetReader.setAttrUse(true);
        // The three values are 16-wide fields; after the first is read, each seek skips 34 more
        // before the next field.
        packetReader.seek(43, 0);
        double arbitrage = packetReader.getDouble(16, 0);
        packetReader.seek(34, 1);
        double nonArbitrage = packetReader.getDouble(16, 0);
        packetReader.seek(34, 1);
        double total = packetReader.getDouble(16, 0);
        DecimalFormat decimalFormat = new DecimalFormat("#,###,##0");
        // These doubles are shown without scaling, and the pattern rounds them to whole numbers
        // with DecimalFormat's default half-even rule, so 1234.5 shows "+1,234" and 1235.5 shows
        // "+1,236".
        this.m_strArbitrage = (arbitrage > 0.0d ? "+" : "") + decimalFormat.format(arbitrage);
        this.m_nArbitrageSign = arbitrage > 0.0d ? 1 : arbitrage < 0.0d ? 2 : 0;
        this.m_strNonArbitrage = (nonArbitrage > 0.0d ? "+" : "") + decimalFormat.format(nonArbitrage);
        this.m_nNonArbitrageSign = nonArbitrage > 0.0d ? 1 : nonArbitrage < 0.0d ? 2 : 0;
        this.m_strTotal = (total > 0.0d ? "+" : "") + decimalFormat.format(total);
        this.m_nTotalSign = total > 0.0d ? 1 : total < 0.0d ? 2 : 0;
        return true;
    }
}
