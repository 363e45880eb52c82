package com.norsania.mi.ocr;

/**
 * The data header of type 1 (PACKET_DATA_TYPE_NEXSYS), NEXSYS_HEADER_LENGTH (119) bytes, that goes
 * after the transaction header (and before the extra header of type 2): the middleware service
 * (TR) code (10), and blanks to the end.
 */
public class MiddlewareHeader extends PacketUtil {
    public static final int MIDDLEWARE_SRV_CD_SIZE = 10;

    public String m_strMiddlewareSrvCd = "";

    public MiddlewareHeader() {
        this.headerSize = NEXSYS_HEADER_LENGTH;
    }

    /** Writes the header at the builder's position. */
    @Override
    public void getPacketBuilder(PacketBuffer builder) {
        builder.setStringNE(this.m_strMiddlewareSrvCd, MIDDLEWARE_SRV_CD_SIZE);
        builder.setBytes((byte) 32, NEXSYS_HEADER_LENGTH - MIDDLEWARE_SRV_CD_SIZE);
    }
}
