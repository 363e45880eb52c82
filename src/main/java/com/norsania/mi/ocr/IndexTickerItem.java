/*
 * Ticker item that draws one index line: a title or bracketed name, the value, the change, an
 * up/down symbol and the change ratio. getTranRequest and getRealRequest add this item's query and
 * real-time subscription to shared lists, skipping or merging duplicates. setTranData and
 * setRealData choose a packet layout by m_strItemId and parse it into the formatted m_strJisu,
 * m_strDiff and m_strDiffRatio strings and into m_nUpDown. drawItem lays those strings out from
 * left to right. initData fills them with zeros, so drawing works before any packet has been
 * parsed.
 */
package com.norsania.mi.ocr;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.cyvera.mainlib.view.ticker.TickerItem;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * 지수
 */
public class IndexTickerItem extends TickerItem {

    /**
     * Each parse clears this, except for js_fut, which sets a fixed label. drawItem chooses its
     * layout by whether this is empty.
     */
    public String m_strTitle;

    public String m_strJisu;
    public String m_strDiff;
    public String m_strDiffRatio;
    /**
     * Direction code: packet bytes 30 or 24 give 1, and 31 or 25 give 2. drawItem takes both the
     * color and the symbol from it.
     */
    public int m_nUpDown;

    public IndexTickerItem() {
        super();
    }

    @Override
    public void clearData() {
        m_strJisu = null;
        m_strDiff = null;
        m_strDiffRatio = null;
        super.clearData();
    }

    @Override
    public void getRealRequest(Vector<RealDataRequest> realList) {
        super.getRealRequest(realList);

        // Items that share a broadcast code reuse one request. When an entry already exists, only
        // this item's key is added to it.
        RealDataRequest pData = getRealRequest(realList, m_strBcCode);
        if (pData == null) {
            pData = new RealDataRequest();
            pData.setBcCode(m_strBcCode);
            pData.setKeyLength(m_nBcKeyLength);
            realList.add(pData);
        }
        pData.setKeyData(m_strRealItemCode, false);
    }

    @Override
    public void getTranRequest(Vector<TranDataRequest> trList) {
        if (isTrExist(m_strTrCode, trList)) // 이미 이전 동일 TR이 리스트에 들어 있으면 여기서 중단, 예외처리
            return;

        TranDataRequest trReq = new TranDataRequest();
        trReq.setTrCode(m_strTrCode);
        trReq.setPacketFlag((byte) 32);
        trReq.setDataHeaderType((byte) 6);

        String strInput = "K ";

        trReq.setReqData(strInput);
        trList.add(trReq);
    }

    @Override
    public void initData() {
        super.initData();
        // These zero strings let drawItem render before any packet arrives.
        m_strDiffRatio = "0.00";
        m_strDiff = "0.00";
        m_strJisu = "0.00";
        m_nUpDown = 0;
    }

    @Override
    public void procClickLink() {
        TickerItem.procOpenScreen(1, "5210", "0", "");
    }

    @Override
    public void drawItem(Canvas canvas, RectF rectDraw) {
        super.drawItem(canvas, rectDraw);

        float startX = rectDraw.left;
        float startY = rectDraw.top;

        float nItemHeight = m_paintDraw.ascent() + m_paintDraw.descent();

        int nColor = getUpDownColor(m_nUpDown);
        // Title
        startX += ResizeUtil.calcResize(24, 1);
        startY += (rectDraw.height() - nItemHeight) / 2;
        // With a title, the title and the item name are drawn at their measured widths. Without
        // one, the name is drawn as [name] in the fixed title column.
        if (!TextUtils.isEmpty(m_strTitle)) {
            float fTitleWidth = getTextWidth(m_strTitle, FontUtil.getFontSize(-1), FontUtil.getFont());
            drawText(canvas, startX, startY, fTitleWidth, m_strTitle, -1, -1,
                    FontUtil.getFontSize(-1), FontUtil.getFontBold());
            startX += ResizeUtil.calcFloatResize(10.0F, 1) + fTitleWidth;

            float fDrawWidth = getTextWidth(m_strItemName, FontUtil.getFontSize(-1), FontUtil.getFont());
            drawText(canvas, startX, startY, fDrawWidth, m_strItemName, -1, FontUtil.getColor(FontUtil.CID_GRAY_MID_TEXT),
                    FontUtil.getFontSize(-1), FontUtil.getFont());
            startX += fDrawWidth + ResizeUtil.calcFloatResize(15.0F, 1);
        } else {
            String strName = String.format("[%s]", m_strItemName);
            float fDrawWidth = drawText(canvas, startX, startY, TickerItem.ms_nWidthItemTitle, strName,
                    -1, -1, FontUtil.getFontSize(-1), FontUtil.getFontBold());
            startX += fDrawWidth;
            startX += ResizeUtil.calcFloatResize(10.0F, 1);
        }

        // Jisu
        startX += drawText(canvas, startX, startY, TickerItem.ms_nWidthItemJisu, m_strJisu,
                -1, -1, FontUtil.getFontSize(-1), FontUtil.getNumericFontBold());
        startX += ResizeUtil.calcFloatResize(15.0F, 1);

        // Diff
        startX += drawText(canvas, startX, startY, TickerItem.ms_nWidthItemDiff, m_strDiff,
                -1, nColor, FontUtil.getFontSize(0), FontUtil.getNumericFont());
        startX += ResizeUtil.calcFloatResize(15.0F, 1);

        // UpDown, drawn slightly lower than the other texts
        startX += drawText(canvas, startX, startY + ResizeUtil.calcVResize(2), TickerItem.ms_nWidthItemUpdown,
                TickerItem.getUpDownSymbol(m_nUpDown), -1, nColor, FontUtil.getFontSize(0), FontUtil.getNumericFont());
        startX += ResizeUtil.calcFloatResize(5.0F, 1);

        // DiffRatio
        drawText(canvas, startX, startY, TickerItem.ms_nWidthItemDiffRatio, m_strDiffRatio,
                -1, nColor, FontUtil.getFontSize(0), FontUtil.getNumericFont());

    }

    @Override
    public boolean setTranData(String strTrCode, String strBlockName, byte[] pData, int nDataLen) {
        // Packets with another TR code or any other block name are rejected before parsing.
        if(!strTrCode.equals(m_strTrCode)) return false;
        if (!strBlockName.equals("IVOETCREQ07Out") && !strBlockName.equals("E4310OutBlock"))
            return false;

        PacketReader reader = new PacketReader(pData, nDataLen);
        reader.setAttrUse(true);

        m_strTitle = "";
        // Each known item id reads from its own fixed offset, and 14, 75 and 136 are 61 apart.
        // Unknown ids return false after m_strTitle has already been cleared.
        if (m_strItemId.equals("js_ksp")) {
            reader.seek(14, 0);
        } else if (m_strItemId.equals("js_ksq")) {
            reader.seek(75, 0);
        } else if (m_strItemId.equals("js_kp2")) {
            reader.seek(136, 0);
        } else if (m_strItemId.equals("js_fut")) {
            m_strTitle = "[선물]";
            reader.seek(261, 0);
        } else {
            return false;
        }

        m_strItemName = reader.getStringNE(16).trim();

        float fJisu;
        float fDiff = 0;
        float fDiffRatio = 0;

        fJisu = reader.getFloat(10, 2);
        byte bUpDown = reader.getByte();
        // Any other byte keeps the earlier m_nUpDown, and the ratio step below then uses that
        // earlier value.
        if (bUpDown == 30 || bUpDown == 24) {
            m_nUpDown = 1;
        } else if (bUpDown == 31 || bUpDown == 25) {
            m_nUpDown = 2;
        }
        fDiff = reader.getFloat(10, 2);

        // The ratio is the change over the previous value. For a rise, a value of 2600 with a
        // change of 26 gives a base of 2574 and about 1.01. For a fall, 2574 plus 26 gives 2600
        // and exactly 1.00. Any other code leaves the ratio at 0.
        if (m_nUpDown == 3 || m_nUpDown == 1) {
            float fZeroData = fJisu - fDiff;
            fDiffRatio = (fDiff / fZeroData) * 100;
        } else if (m_nUpDown == 2 || m_nUpDown == 4) {
            float fZeroData = fJisu + fDiff;
            fDiffRatio = (fDiff / fZeroData) * 100;
        }

        DecimalFormat DecimalFormat = new DecimalFormat("#,###,##0.00");
        m_strJisu = DecimalFormat.format(fJisu);
        // The change is shown without a sign because color and symbol carry the direction. The
        // pattern formats 2600.5 as 2,600.50.
        m_strDiff = DecimalFormat.format(Math.abs(fDiff));
        m_strDiffRatio = DecimalFormat.format(fDiffRatio) + "%";

        return true;
    }

    @Override
    public boolean setRealData(String strBcCode, byte[] pDataBuff, int nDataLen) {
        if (!m_strBcCode.equals(strBcCode))
            return false;

        PacketReader reader = new PacketReader(pDataBuff, nDataLen);
        reader.setAttrUse(true);

        // The key is compared only when a key length is set. Otherwise any packet with a matching
        // broadcast code is parsed.
        if (m_nBcKeyLength > 0) {
            String strKey = reader.getStringNE(m_nBcKeyLength);
            String strNoExchange = strKey.trim();
            if(!strNoExchange.equals(m_strRealItemCode)) return false;
        }

        m_strTitle = "";

        float fJisu;
        float fDiff = 0;
        float fDiffRatio = 0;

        // Both index branches do the same reads, and the direction comes from getRealUpDown
        // applied to a one-length int.
        if (m_strItemId.equals("js_ksp") || m_strItemId.equals("js_kp2")) {
            reader.seek(9, 1);
            reader.seek(9, 1);
            fJisu = reader.getFloat(10, 2);
            m_nUpDown = getRealUpDown(reader.getInt(1));
            fDiff = reader.getFloat(10, 2);
            fDiffRatio = reader.getFloat(10, 2);
        } else if (m_strItemId.equals("js_ksq")) {
            reader.seek(9, 1);
            reader.seek(9, 1);
            fJisu = reader.getFloat(10, 2);
            m_nUpDown = getRealUpDown(reader.getInt(1));
            fDiff = reader.getFloat(10, 2);
            fDiffRatio = reader.getFloat(10, 2);
        } else if (m_strItemId.equals("js_fut")) {
            m_strTitle = "[선물]";
            reader.seek(9, 1);
            m_nUpDown = getRealUpDown(reader.getInt(1));
            fDiff = reader.getFloat(5, 2);
            fJisu = reader.getFloat(5, 2);
            reader.seek(110, 1);
            fDiffRatio = reader.getFloat(5, -1);
        } else {
            return false;
        }

        DecimalFormat DecimalFormat = new DecimalFormat("#,###,##0.00");
        m_strJisu = DecimalFormat.format(fJisu);
        m_strDiff = DecimalFormat.format(Math.abs(fDiff));
        m_strDiffRatio = DecimalFormat.format(fDiffRatio) + "%";

        return true;
    }

}
