/*
 * Draws one ticker line with three net figures, each after a one-character gray label, and feeds
 * them from two data paths. getTranRequest queues a one-off transaction, and setTranData fills the
 * figures from the matching output block. getRealRequest subscribes to a real-time broadcast code,
 * and setRealData refreshes the same figures from each pushed packet. Both setters turn a number
 * into a signed, grouped string plus a sign code, and drawItem paints whatever the last update
 * left. initData has to run first, because it resets the strings and maps the broadcast code that
 * the request and the real-time filter use.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.cyvera.mainlib.view.ticker.TickerConfig2;
import com.cyvera.mainlib.view.ticker.TickerItem;

import java.text.DecimalFormat;
import java.util.Vector;

public class ForeignInstitutionTicker extends TickerItem {
    public String m_strOrgan;
    public String m_strPersonal;
    public String m_strForeign;
    /**
     * Sign codes for the three figures: 1 above zero, 2 below zero, 0 at zero. drawItem passes
     * each one to getUpDownColor to pick the value's color.
     */
    public int m_nOrganSign;
    public int m_nPersonalSign;
    public int m_nForeignSign;

    @Override
    public void clearData() {
        super.clearData();
        m_strOrgan = null;
        m_strPersonal = null;
        m_strForeign = null;
    }

    @Override
    public void drawItem(Canvas canvas, RectF rcDraw) {
        super.drawItem(canvas, rcDraw);

        // The baseline is centred by subtracting the sum of descent and a negative ascent. For
        // example, with height 40, ascent -12 and descent 3, the sum is -9 and y = top + (40 + 9)
        // / 2 = top + 24.5.
        float fTextHeight = m_paintDraw.descent() + m_paintDraw.ascent();
        float fItemMarginRight = ResizeUtil.calcResize(24, 1);
        float fItemTextX = rcDraw.left + fItemMarginRight;
        float fItemTextY = rcDraw.top + (rcDraw.height() - fTextHeight) / 2;
        float fBetweenMargin;
        float fTextWidth;

        // drawText returns the width it drew, so the bold bracketed title moves x by that amount.
        // Each later segment moves x by its measured width, plus a 15 gap before a label and a 5
        // gap between a label and its value.
        fItemTextX += (fTextWidth = drawText(canvas, fItemTextX, fItemTextY, TickerItem.ms_nWidthItemTitle, String.format("[%s]", m_strItemName), -1, -1, FontUtil.getFontSize(-1), FontUtil.getFontBold()));
        fBetweenMargin = ResizeUtil.calcHResize(15);

        fItemTextX += fBetweenMargin;
        // Labels use the regular font in gray, and each value uses the numeric font colored by its
        // sign code.
        fTextWidth = getTextWidth("외", FontUtil.getFontSize(-1), FontUtil.getFont());
        drawText(canvas, fItemTextX, fItemTextY, fTextWidth, "외", -1, FontUtil.getColor(FontUtil.CID_GRAY_MID_TEXT), FontUtil.getFontSize(-1), FontUtil.getFont());

        fItemTextX += fTextWidth;
        fBetweenMargin = ResizeUtil.calcHResize(5);

        fItemTextX += fBetweenMargin;
        fTextWidth = getTextWidth(m_strForeign, FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        drawText(canvas, fItemTextX, fItemTextY, fTextWidth, m_strForeign, -1, getUpDownColor(m_nForeignSign), FontUtil.getFontSize(-1), FontUtil.getNumericFont());

        fItemTextX += fTextWidth;
        fBetweenMargin = ResizeUtil.calcHResize(15);

        fItemTextX += fBetweenMargin;
        fTextWidth = getTextWidth("개", FontUtil.getFontSize(-1), FontUtil.getFont());
        drawText(canvas, fItemTextX, fItemTextY, fTextWidth, "개", -1, FontUtil.getColor(FontUtil.CID_GRAY_MID_TEXT), FontUtil.getFontSize(-1), FontUtil.getFont());

        fItemTextX += fTextWidth;
        fBetweenMargin = ResizeUtil.calcHResize(5);

        fItemTextX += fBetweenMargin;
        fTextWidth = getTextWidth(m_strPersonal, FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        drawText(canvas, fItemTextX, fItemTextY, fTextWidth, m_strPersonal, -1, getUpDownColor(m_nPersonalSign), FontUtil.getFontSize(-1), FontUtil.getNumericFont());

        fItemTextX += fTextWidth;
        fBetweenMargin = ResizeUtil.calcHResize(15);

        fItemTextX += fBetweenMargin;
        fTextWidth = getTextWidth("기", FontUtil.getFontSize(-1), FontUtil.getFont());
        drawText(canvas, fItemTextX, fItemTextY, fTextWidth, "기", -1, FontUtil.getColor(FontUtil.CID_GRAY_MID_TEXT), FontUtil.getFontSize(-1), FontUtil.getFont());

        fItemTextX += fTextWidth;
        fBetweenMargin = ResizeUtil.calcHResize(5);

        fItemTextX += fBetweenMargin;
        fTextWidth = getTextWidth(m_strOrgan, FontUtil.getFontSize(-1), FontUtil.getNumericFont());
        drawText(canvas, fItemTextX, fItemTextY, fTextWidth, m_strOrgan, -1, getUpDownColor(m_nOrganSign), FontUtil.getFontSize(-1), FontUtil.getNumericFont());
    }

    @Override
    public void getRealRequest(Vector<RealDataRequest> vRequest) {
        super.getRealRequest(vRequest);

        // Several items can share one broadcast code. The existing request for the code is reused
        // and only this item's key is added, so each code gets one request.
        RealDataRequest req = getRealRequest(vRequest, m_strBcCode);
        if (req == null) {
            req = new RealDataRequest();
            req.setBcCode(m_strBcCode);
            req.setKeyLength(m_nBcKeyLength);
            vRequest.add(req);
        }
        req.setKeyData(m_strRealItemCode, false);
    }

    @Override
    public void getTranRequest(Vector<TranDataRequest> vRequest) {
        super.getTranRequest(vRequest);

        // Only one transaction per TR code is queued, even when several ticker items share the
        // code.
        if (isTrExist(m_strTrCode, vRequest)) {
            return;
        }

        TranDataRequest tranData = new TranDataRequest();
        tranData.setTrCode(m_strTrCode);
        tranData.setPacketFlag((byte) 0x20);
        tranData.setDataHeaderType((byte) 0x06);
        // In ATS mode the request also names the KRX exchange, and setTranData then expects the
        // IVMUUJREQ01 block names.
        if (AppConfig.isATS()) {
            tranData.setExchangeType("KRX");
        }
        tranData.setReqData(" ");

        vRequest.add(tranData);
    }

    @Override
    public void initData() {
        super.initData();

        // The configured broadcast code is replaced with its matching code. getRealRequest and
        // setRealData both rely on this mapped value.
        m_strBcCode = TickerConfig2.getMatchingBcCode(m_strBcCode);

        // The strings start empty rather than null, so drawItem has text to measure before any
        // data arrives.
        m_strOrgan = "";
        m_strPersonal = "";
        m_strForeign = "";
        m_nOrganSign = 0;
        m_nPersonalSign = 0;
        m_nForeignSign = 0;
    }

    @Override
    public void procClickLink() {
        procOpenScreen(1, "5410", "", "");
    }

    @Override
    public boolean setRealData(String strBCCode, byte[] szData, int nOffset) {
        // Packets for other broadcast codes are rejected with false, which leaves the figures
        // unchanged.
        if (!m_strBcCode.equals(strBCCode)) {
            return false;
        }

        PacketReader packetReader = new PacketReader(szData, nOffset);
        packetReader.setAttrUse(false);
        // If the item id matches none of the branches, all three stay 0, so each figure becomes
        // "0" with sign code 0 and true is still returned.
        double dbOrgan = 0;
        double dbPersonal = 0;
        double dbForeign = 0;

        // The packet layout differs per market; the repeated seeks skip over the other investor groups
        if (m_strItemId.equals("tj_ksp")) {
            // Each seek with mode 1 skips forward between reads. The foreign value is a 12-wide
            // field, and the organ value follows seven 63 skips and a 51 skip after the personal
            // field.
            packetReader.seek(59, 1);
            dbForeign = packetReader.getDouble(12, 0);
            packetReader.seek(51, 1);
            dbPersonal = packetReader.getDouble(12, 0);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(51, 1);
            dbOrgan = packetReader.getDouble(12, 0);
        } else if (m_strItemId.equals("tj_ksq")) {
            // The second market reads exactly the same offsets and widths as the first.
            packetReader.seek(59, 1);
            dbForeign = packetReader.getDouble(12, 0);
            packetReader.seek(51, 1);
            dbPersonal = packetReader.getDouble(12, 0);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(51, 1);
            dbOrgan = packetReader.getDouble(12, 0);
        } else if (m_strItemId.equals("tj_fut")) {
            // The futures layout uses 9-wide fields and different skips, ending with 36, seven 63s
            // and 18 before the organ value.
            packetReader.seek(26, 1);
            dbForeign = packetReader.getDouble(9, 0);
            packetReader.seek(54, 1);
            dbPersonal = packetReader.getDouble(9, 0);
            packetReader.seek(36, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(63, 1);
            packetReader.seek(18, 1);
            dbOrgan = packetReader.getDouble(9, 0);
        }

        // Amounts are grouped with no decimals, and only positives get an explicit plus. For
        // example, 1234567 becomes "+1,234,567" with sign 1, -5000 becomes "-5,000" with sign 2,
        // and 0 becomes "0" with sign 0.
        DecimalFormat df = new DecimalFormat("#,###,##0");
        m_strForeign = ((dbForeign > 0) ? "+" : "") + df.format(dbForeign);
        m_nForeignSign = (dbForeign > 0) ? 1 : (dbForeign < 0) ? 2 : 0;

        m_strPersonal = ((dbPersonal > 0) ? "+" : "") + df.format(dbPersonal);
        m_nPersonalSign = (dbPersonal > 0) ? 1 : (dbPersonal < 0) ? 2 : 0;

        m_strOrgan = ((dbOrgan > 0) ? "+" : "") + df.format(dbOrgan);
        m_nOrganSign = (dbOrgan > 0) ? 1 : (dbOrgan < 0) ? 2 : 0;

        return true;
    }

    @Override
    public boolean setTranData(String strTrCode, String strBlockName, byte[] szData, int nOffset) {
        // Responses for other TR codes are ignored and return false.
        if (!strTrCode.equals(m_strTrCode)) {
            return false;
        }

        PacketReader packetReader = new PacketReader(szData, nOffset);

        String strOut1Name;
        String strOut2Name;
        String strOut3Name;

        // The output block names depend on the ATS mode, and each block belongs to exactly one
        // item id.
        if (AppConfig.isATS()) {
            strOut1Name = "IVMUUJREQ01Out1";
            strOut2Name = "IVMUUJREQ01Out2";
            strOut3Name = "IVMUUJREQ01Out3";
        } else {
            strOut1Name = "IVMTUJREQ01Out1";
            strOut2Name = "IVMTUJREQ01Out2";
            strOut3Name = "IVMTUJREQ01Out3";
        }

        double fOrgan;
        double fPersonal;
        double fForeign;

        // The values are used only when both the block name and this item's id match. A block
        // meant for another item falls through to return false.
        if (strBlockName.equals(strOut1Name) && m_strItemId.equals("tj_ksp")) {
            packetReader.seek(24, 0);
            fForeign = packetReader.getDouble(12, 0);
            packetReader.seek(24, 1);
            fPersonal = packetReader.getDouble(12, 0);
            packetReader.seek(24, 1);
            fOrgan = packetReader.getDouble(12, 0);
        } else if (strBlockName.equals(strOut2Name) && m_strItemId.equals("tj_ksq")) {
            packetReader.seek(24, 0);
            fForeign = packetReader.getDouble(12, 0);
            packetReader.seek(24, 1);
            fPersonal = packetReader.getDouble(12, 0);
            packetReader.seek(24, 1);
            fOrgan = packetReader.getDouble(12, 0);
        } else if (strBlockName.equals(strOut3Name) && m_strItemId.equals("tj_fut")) {
            // The futures block holds 9-wide integer fields read as longs, separated by 18-byte
            // skips instead of 24.
            packetReader.seek(18, 0);
            fForeign = (float) packetReader.getLong(9);
            packetReader.seek(18, 1);
            fPersonal = (float) packetReader.getLong(9);
            packetReader.seek(18, 1);
            fOrgan = (float) packetReader.getLong(9);
        } else {
            // No figures are changed when the block and item do not match.
            return false;
        }

        // The formatting and sign coding are the same as in setRealData.
        DecimalFormat df = new DecimalFormat("#,###,##0");
        m_strForeign = ((fForeign > 0) ? "+" : "") + df.format(fForeign);
        m_nForeignSign = (fForeign > 0) ? 1 : (fForeign < 0) ? 2 : 0;

        m_strPersonal = ((fPersonal > 0) ? "+" : "") + df.format(fPersonal);
        m_nPersonalSign = (fPersonal > 0) ? 1 : (fPersonal < 0) ? 2 : 0;

        m_strOrgan = ((fOrgan > 0) ? "+" : "") + df.format(fOrgan);
        m_nOrganSign = (fOrgan > 0) ? 1 : (fOrgan < 0) ? 2 : 0;
        return true;
    }
}
