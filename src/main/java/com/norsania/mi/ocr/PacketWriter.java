package com.norsania.mi.ocr;

/**
 * The name that the transaction classes use for PacketGenerator when they write a request.
 */
public class PacketWriter extends PacketGenerator {
    public PacketWriter(boolean hasAttr) {
        super(hasAttr);
    }
}
