package com.norsania.mi.ocr;

/**
 * The extra part of the data header of type 2 (PACKET_DATA_TYPE_MSR), MSR_HEADER_LENGTH (75)
 * bytes, that goes after the middleware header. The app sets none of its fields, so it is sent
 * as blanks.
 */
public class CommandHeaderBuilder extends PacketUtil {

    public CommandHeaderBuilder() {
        this.headerSize = MSR_HEADER_LENGTH;
    }

    /** Writes the header at the builder's position. */
    @Override
    public void getPacketBuilder(PacketBuffer builder) {
        builder.setBytes((byte) 32, MSR_HEADER_LENGTH);
    }
}
