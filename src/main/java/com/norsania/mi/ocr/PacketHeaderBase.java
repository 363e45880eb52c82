package com.norsania.mi.ocr;

/**
 * The 6-byte header that starts every packet: STX, the packet size (2 bytes, big-endian, not
 * counting STX, the size itself and the closing ETX), the packet flag, the request id and the
 * command.
 */
public class PacketHeaderBase extends PacketUtil {
    public static final int BASE_HEADER_SIZE = 6;

    public int m_nPacketSize;
    public byte m_bPacketFlag;
    public byte m_bRqID;
    public byte m_bCommand;

    public PacketHeaderBase() {
        this.m_nPacketSize = 0;
        this.m_bPacketFlag = PACKET_FLAG_DEFAULT;
        this.m_bRqID = 0;
        this.m_bCommand = 0;
        this.headerSize = BASE_HEADER_SIZE;
    }

    /** Reads the header from the builder's position. */
    public PacketHeaderBase(PacketBuffer builder) {
        super(builder);
    }

    @Override
    public void setPacketBuilder(PacketBuffer builder) {
        this.headerSize = BASE_HEADER_SIZE;
        builder.getByte();
        this.m_nPacketSize = builder.getDataLength2();
        this.m_bPacketFlag = builder.getByte();
        this.m_bRqID = builder.getByte();
        this.m_bCommand = builder.getByte();
    }

    /** Writes the header at the builder's position. */
    @Override
    public void getPacketBuilder(PacketBuffer builder) {
        builder.setByte(PACKET_STX);
        builder.setDataLength2(this.m_nPacketSize);
        builder.setByte(this.m_bPacketFlag);
        builder.setByte(this.m_bRqID);
        builder.setByte(this.m_bCommand);
    }

    /** The header as its own 6 bytes. */
    @Override
    public PacketBuffer getPacketBuilder() {
        PacketBuffer builder = new PacketBuffer(BASE_HEADER_SIZE);
        getPacketBuilder(builder);
        return builder;
    }
}
