package com.norsania.mi.ocr;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * 해외지수: a ticker row for an overseas index (S&P futures, Nikkei, Shanghai, HSCE). It draws and
 * takes real-time data as the exchange-rate row does, whose broadcast (n6) it shares. The TR
 * reply holds one record per index: code, name, close, sign byte and diff, each field with its
 * attribute byte; a row takes the record of its item code.
 */
public class StockTickerItem extends ExchangeRateTicker {

    private static final int RECORD_SIZE = (12 + 1) + (16 + 1) + (9 + 1) + 2 + (9 + 1);

    @Override
    public void getTranRequest(Vector<TranDataRequest> vTran) {
        // One request for all the rows of the TR code; each row finds its record in the reply.
        if (isTrExist(m_strTrCode, vTran)) return;

        TranDataRequest item = new TranDataRequest();
        item.setTrCode(m_strTrCode);
        item.setPacketFlag(PacketUtil.PACKET_FLAG_COMPRESS);
        item.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_INVTR);
        item.setReqData("K ");

        vTran.add(item);
    }

    @Override
    public boolean setTranData(String strCode, String strRecName, byte[] bBody, int ptr) {
        if (!strCode.equals(m_strTrCode)) return false;
        if (!strRecName.equals(m_strTrCode + "Out")) return false;

        PacketReader reader = new PacketReader(bBody, ptr);
        reader.setAttrUse(true);

        while (reader.getRemainDataSize() >= RECORD_SIZE) {
            String code = reader.getStringNE(12).trim();
            if (!code.equals(m_strItemCode)) {
                reader.seek(RECORD_SIZE - 13, 1);
                continue;
            }

            m_strItemName = reader.getStringNE(16).trim();
            float fClose = reader.getFloat(9, 2);
            byte lUpDown = reader.getByte();
            // Bytes 30 and 24 are up, 31 and 25 down; any other byte keeps the last direction.
            if (lUpDown == 30 || lUpDown == 24) {
                m_nUpDown = 1;
            } else if (lUpDown == 31 || lUpDown == 25) {
                m_nUpDown = 2;
            }
            float fDiff = reader.getFloat(9, 2);

            // The ratio is taken against the previous close.
            float fDiffratio = 0;
            if (m_nUpDown == 3 || m_nUpDown == 1) {
                fDiffratio = (fDiff / (fClose - fDiff)) * 100.0f;
            } else if (m_nUpDown == 4 || m_nUpDown == 2) {
                fDiffratio = (fDiff / (fClose + fDiff)) * 100.0f;
            }

            DecimalFormat fmt = new DecimalFormat("#,###,##0.00");
            m_strPrice = fmt.format(fClose);
            m_strDiff = fmt.format(Math.abs(fDiff));
            m_strDiffRatio = fmt.format(fDiffratio) + "%";
            return true;
        }
        return false;
    }
}
