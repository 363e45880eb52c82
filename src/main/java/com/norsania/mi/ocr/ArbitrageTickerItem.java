package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.cyvera.mainlib.view.ticker.TickerConfig2;
import com.cyvera.mainlib.view.ticker.TickerItem;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Ticker entry showing three signed figures after the labels "차", "비" and "전". Each figure is
 * colored by its sign code.
 */
public class ArbitrageTickerItem extends TickerItem {
    public String m_strTotal;
    public String m_strNonArbitrage;
    public String m_strArbitrage;
    public int m_nTotalSign;
    public int m_nNonArbitrageSign;
    public int m_nArbitrageSign;

    @Override
    public void clearData() {
        super.clearData();
        m_strTotal = null;
        m_strNonArbitrage = null;
        m_strArbitrage = null;
    }

    @Override
    public void drawItem(Canvas canvas, RectF rectF) {
        super.drawItem(canvas, rectF);
        // ascent() is negative, so this centers the text vertically. For a height of 40, ascent
        // -12 and descent 4, f12 is -8 and the baseline lands at top+24, putting the text's middle
        // at top+20.
        float f12 = m_paintDraw.ascent() + m_paintDraw.descent();
        float f10 = rectF.left + ResizeUtil.calcResize(24, 1);
        float height = rectF.top + ((rectF.height() - f12) / 2.0f);
        // Items are laid out left to right. x advances by each drawn width plus a resized gap: 5
        // between a label and its value, 15 between groups.
        float f11 = f10 + (drawText(canvas, f10, height, ms_nWidthItemTitle, String.format("[%s]", m_strItemName), -1, -1, FontUtil.getFontSize(-1), FontUtil.getFontBold()) + ResizeUtil.calcHResize(15));
        float textWidth = getTextWidth("차", FontUtil.getFontSize(-1), FontUtil.getFont());
        drawText(canvas, f11, height, textWidth, "차", -1, FontUtil.getColor(24), FontUtil.getFontSize(-1), FontUtil.getFont());
        float calcHResize = f11 + (textWidth + ResizeUtil.calcHResize(5));
        float textWidth2 = getTextWidth(this.m_strArbitrage, FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        drawText(canvas, calcHResize, height, textWidth2, this.m_strArbitrage, -1, getUpDownColor(this.m_nArbitrageSign), FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        float calcHResize2 = calcHResize + (textWidth2 + ResizeUtil.calcHResize(15));
        float textWidth3 = getTextWidth("비", FontUtil.getFontSize(-1), FontUtil.getFont());
        drawText(canvas, calcHResize2, height, textWidth3, "비", -1, FontUtil.getColor(24), FontUtil.getFontSize(-1), FontUtil.getFont());
        float calcHResize3 = calcHResize2 + (textWidth3 + ResizeUtil.calcHResize(5));
        float textWidth4 = getTextWidth(this.m_strNonArbitrage, FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        drawText(canvas, calcHResize3, height, textWidth4, this.m_strNonArbitrage, -1, getUpDownColor(this.m_nNonArbitrageSign), FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        float calcHResize4 = calcHResize3 + (textWidth4 + ResizeUtil.calcHResize(15));
        float textWidth5 = getTextWidth("전", FontUtil.getFontSize(-1), FontUtil.getFont());
        drawText(canvas, calcHResize4, height, textWidth5, "전", -1, FontUtil.getColor(24), FontUtil.getFontSize(-1), FontUtil.getFont());
        float calcHResize5 = calcHResize4 + (textWidth5 + ResizeUtil.calcHResize(5));
        drawText(canvas, calcHResize5, height, getTextWidth(this.m_strTotal, FontUtil.getFontSize(-1), FontUtil.getNumericFont()), this.m_strTotal, -1, getUpDownColor(this.m_nTotalSign), FontUtil.getFontSize(-1), FontUtil.getNumericFont());
    }

    @Override
    public void getRealRequest(Vector<RealDataRequest> vector) {
        super.getRealRequest(vector);
        // An existing request for the same broadcast code is reused so items share it; only this
        // item's key is added.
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
        // If a request with this TR code is already queued, no duplicate is added.
        if (isTrExist(this.m_strTrCode, vector)) {
            return;
        }
        TranDataRequest tranDataRequest = new TranDataRequest();
        tranDataRequest.setTrCode(this.m_strTrCode);
        tranDataRequest.setPacketFlag((byte)32);
        tranDataRequest.setDataHeaderType((byte)6);
        if (AppConfig.isATS()) {
            tranDataRequest.setExchangeType("KRX");
        }
        tranDataRequest.setReqData("2 1 2 P                1   ");
        vector.add(tranDataRequest);
    }

    @Override
    public void initData() {
        super.initData();
        // The code is mapped here, and setRealData later matches incoming packets against this
        // mapped value.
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
    public boolean setRealData(String str, byte[] bArr, int i10) {
        // Returns false for packets with another code so other items can handle them.
        if (!this.m_strBcCode.equals(str)) {
            return false;
        }
        PacketReader packetReader = new PacketReader(bArr, i10);
        packetReader.setAttrUse(false);
        packetReader.seek(199, 1);
        long j10 = packetReader.getLong(18);
        long j11 = packetReader.getLong(18);
        // Each figure is c + d - (a + b) over four consecutive fields. For example, 400 + 250 -
        // (100 + 50) = 500.
        long j12 = packetReader.getLong(18) + packetReader.getLong(18) - (j10 + j11);
        long j13 = packetReader.getLong(18);
        long j14 = packetReader.getLong(18);
        long j15 = packetReader.getLong(18) + packetReader.getLong(18) - (j13 + j14);
        long j16 = j12 + j15;
        DecimalFormat decimalFormat = new DecimalFormat("#,###,##0");
        // Long division truncates toward zero before formatting. 1,500,000 shows "+1", and 999,999
        // shows "+0" while its sign code is still 1.
        this.m_strArbitrage = (j12 > 0 ? "+" : "") + decimalFormat.format(j12 / 1000000);
        // Sign codes: 1 positive, 2 negative, 0 zero. getUpDownColor picks the color from this
        // code.
        this.m_nArbitrageSign = j12 > 0 ? 1 : j12 < 0 ? 2 : 0;
        this.m_strNonArbitrage = (j15 > 0 ? "+" : "") + decimalFormat.format(j15 / 1000000);
        this.m_nNonArbitrageSign = j15 > 0 ? 1 : j15 < 0 ? 2 : 0;
        this.m_strTotal = (j16 > 0 ? "+" : "") + decimalFormat.format(j16 / 1000000);
        this.m_nTotalSign = j16 > 0 ? 1 : j16 < 0 ? 2 : 0;
        return true;
    }

    @Override
    public boolean setTranData(String str, String str2, byte[] bArr, int i10) {
        if (!str.equals(this.m_strTrCode)) {
            return false;
        }
        // The expected output block name depends on the same isATS flag that sets the exchange
        // type in getTranRequest.
        if (!(AppConfig.isATS() ? "IVOUGMMAL01Out1" : "IVOPGMMAL01Out1").equals(str2)) {
            return false;
        }
        PacketReader packetReader = new PacketReader(bArr, i10);
        packetReader.setAttrUse(true);
        packetReader.seek(43, 0);
        double d10 = packetReader.getDouble(16, 0);
        packetReader.seek(34, 1);
        double d11 = packetReader.getDouble(16, 0);
        packetReader.seek(34, 1);
        double d12 = packetReader.getDouble(16, 0);
        DecimalFormat decimalFormat = new DecimalFormat("#,###,##0");
        // Transaction values are formatted as read, without the division by 1,000,000 applied to
        // real-time data. The pattern shows no decimals, so 1234567.6 becomes "1,234,568". Sign
        // and "+" use the raw double, so 0.3 shows "+0" with code 1.
        this.m_strArbitrage = (d10 > 0.0d ? "+" : "") + decimalFormat.format(d10);
        this.m_nArbitrageSign = d10 > 0.0d ? 1 : d10 < 0.0d ? 2 : 0;
        this.m_strNonArbitrage = (d11 > 0.0d ? "+" : "") + decimalFormat.format(d11);
        this.m_nNonArbitrageSign = d11 > 0.0d ? 1 : d11 < 0.0d ? 2 : 0;
        this.m_strTotal = (d12 > 0.0d ? "+" : "") + decimalFormat.format(d12);
        this.m_nTotalSign = d12 > 0.0d ? 1 : d12 < 0.0d ? 2 : 0;
        return true;
    }
}
