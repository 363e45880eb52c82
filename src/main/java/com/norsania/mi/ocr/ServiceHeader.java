package com.norsania.mi.ocr;

/**
 * The data header of type 6 (PACKET_DATA_TYPE_INVTR), INVTR_HEADER_LENGTH (187) bytes, that goes
 * after the transaction header: the service (TR) code (11, the length of the codes sent with it),
 * the order media code (2), the HTS user id (8), the terminal address (40), the request tracking
 * number (24), the exchange type (4), and blanks to the end.
 */
public class ServiceHeader extends PacketUtil {
    public static final int SERVICE_CODE_SIZE = 11;
    public static final int MEDIA_CODE_SIZE = 2;
    public static final int HTS_USR_ID_SIZE = 8;
    public static final int PC_IP_SIZE = 40;
    public static final int SPT_AMN_NO_SIZE = 24;
    public static final int EXCHANGE_TYPE_SIZE = 4;
    private static final int FIELDS_SIZE = SERVICE_CODE_SIZE + MEDIA_CODE_SIZE + HTS_USR_ID_SIZE
            + PC_IP_SIZE + SPT_AMN_NO_SIZE + EXCHANGE_TYPE_SIZE;

    public String m_strServiceCode = "";
    public String m_strMediaCode = "";
    public String m_strHtsUsrId = "";
    public String m_strPcIP = "";
    public String m_strSptAmnNo = "";
    public String m_strExchangeType = "";

    public ServiceHeader() {
        this.headerSize = INVTR_HEADER_LENGTH;
    }

    /** Writes the header at the builder's position. */
    @Override
    public void getPacketBuilder(PacketBuffer builder) {
        builder.setStringNE(this.m_strServiceCode, SERVICE_CODE_SIZE);
        builder.setStringNE(this.m_strMediaCode, MEDIA_CODE_SIZE);
        builder.setStringNE(this.m_strHtsUsrId, HTS_USR_ID_SIZE);
        builder.setStringNE(this.m_strPcIP, PC_IP_SIZE);
        builder.setStringNE(this.m_strSptAmnNo, SPT_AMN_NO_SIZE);
        builder.setStringNE(this.m_strExchangeType, EXCHANGE_TYPE_SIZE);
        builder.setBytes((byte) 32, INVTR_HEADER_LENGTH - FIELDS_SIZE);
    }

    /** Reads the header from the data header bytes of a response; shorter data leaves the fields as they are. */
    public void setPacketBytes(byte[] bytes) {
        if (bytes == null || bytes.length < FIELDS_SIZE) {
            return;
        }
        PacketBuffer builder = new PacketBuffer(bytes);
        this.m_strServiceCode = builder.getStringNE(SERVICE_CODE_SIZE).trim();
        this.m_strMediaCode = builder.getStringNE(MEDIA_CODE_SIZE).trim();
        this.m_strHtsUsrId = builder.getStringNE(HTS_USR_ID_SIZE).trim();
        this.m_strPcIP = builder.getStringNE(PC_IP_SIZE).trim();
        this.m_strSptAmnNo = builder.getStringNE(SPT_AMN_NO_SIZE).trim();
        this.m_strExchangeType = builder.getStringNE(EXCHANGE_TYPE_SIZE).trim();
    }
}
