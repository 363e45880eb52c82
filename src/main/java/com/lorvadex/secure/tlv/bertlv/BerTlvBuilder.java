package com.lorvadex.secure.tlv.bertlv;

import java.io.ByteArrayOutputStream;

/**
 * Writes primitive BER-TLVs one after another: tag, length (short or long form), value.
 */
public class BerTlvBuilder {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public BerTlvBuilder addByte(BerTag tag, byte value) {
        return addBytes(tag, new byte[] {value});
    }

    public BerTlvBuilder addBytes(BerTag tag, byte[] value) {
        out.write(tag.bytes, 0, tag.bytes.length);
        int length = value.length;
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else if (length < 0x10000) {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        } else {
            out.write(0x83);
            out.write(length >> 16);
            out.write(length >> 8);
            out.write(length);
        }
        out.write(value, 0, length);
        return this;
    }

    public byte[] buildArray() {
        return out.toByteArray();
    }
}
