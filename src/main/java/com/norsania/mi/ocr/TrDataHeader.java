package com.norsania.mi.ocr;

/**
 * The transaction header that follows the packet header of a transaction packet, 22 bytes:
 * tran code (5), form number (5), media code (2), server kind (1), tran flag (1), data header
 * type (1), data header size (3 digits) and the original data length in KB (4 digits), which a
 * compressed answer needs for unpacking.
 */
public class TrDataHeader extends PacketUtil {
    public static final int TR_HEADER_SIZE = 22;

    public String m_strTrCode;
    public String m_strFormNo;
    public String m_strMedia;
    public byte m_bSvrGubun;
    public byte m_bTrFlag;
    public byte m_bDataHeaderType;
    public int m_nDataHeaderSize;
    public int m_nOrgDataLength;
    public String m_strSptAmnNo;

    public TrDataHeader() {
        this.m_strTrCode = "";
        this.m_strFormNo = "00000";
        this.m_strMedia = "";
        this.m_bSvrGubun = '0';
        this.m_strSptAmnNo = "";
        this.headerSize = TR_HEADER_SIZE;
    }

    /** Reads the header from the builder's position. */
    public TrDataHeader(PacketBuffer builder) {
        super(builder);
    }

    @Override
    public void setPacketBuilder(PacketBuffer builder) {
        this.headerSize = TR_HEADER_SIZE;
        this.m_strTrCode = builder.getString(5).trim();
        this.m_strFormNo = builder.getString(5);
        this.m_strMedia = builder.getString(2);
        this.m_bSvrGubun = builder.getByte();
        this.m_bTrFlag = builder.getByte();
        this.m_bDataHeaderType = builder.getByte();
        this.m_nDataHeaderSize = builder.getInt(3);
        this.m_nOrgDataLength = builder.getInt(4);
        this.m_strSptAmnNo = "";
    }

    /** Writes the header at the builder's position. */
    @Override
    public void getPacketBuilder(PacketBuffer builder) {
        builder.setStringNE(this.m_strTrCode, 5);
        builder.setStringNE(this.m_strFormNo, 5);
        builder.setStringNE(this.m_strMedia, 2);
        builder.setByte(this.m_bSvrGubun);
        builder.setByte(this.m_bTrFlag);
        builder.setByte(this.m_bDataHeaderType);
        builder.setStringNE(String.format("%03d", this.m_nDataHeaderSize), 3);
        builder.setStringNE(String.format("%04d", this.m_nOrgDataLength), 4);
    }
}
