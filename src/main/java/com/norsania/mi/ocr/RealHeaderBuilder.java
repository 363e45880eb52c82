package com.norsania.mi.ocr;

/**
 * The data header of type 3 (PACKET_DATA_TYPE_IFLG), IFLG_HEADER_LENGTH (65) bytes, that goes
 * after the transaction header: the request tracking number (24), the HTS user id (8), and blanks
 * to the end.
 */
public class RealHeaderBuilder extends PacketUtil {
    public static final int SPT_AMN_NO_SIZE = 24;
    public static final int HTS_USR_ID_SIZE = 8;

    public String m_strSptAmnNo = "";
    public String m_strHtsUsrId = "";

    public RealHeaderBuilder() {
        this.headerSize = IFLG_HEADER_LENGTH;
    }

    /** Writes the header at the builder's position. */
    @Override
    public void getPacketBuilder(PacketBuffer builder) {
        builder.setStringNE(this.m_strSptAmnNo, SPT_AMN_NO_SIZE);
        builder.setStringNE(this.m_strHtsUsrId, HTS_USR_ID_SIZE);
        builder.setBytes((byte) 32, IFLG_HEADER_LENGTH - SPT_AMN_NO_SIZE - HTS_USR_ID_SIZE);
    }
}
