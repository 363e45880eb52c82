package com.lorvadex.secure.tlv.bertlv;

import java.util.Arrays;

/**
 * The tag of a BER-TLV: one byte, or more when the low five bits of the first are all set.
 */
public class BerTag {

    public final byte[] bytes;

    public BerTag(byte[] value, int offset, int length) {
        this.bytes = Arrays.copyOfRange(value, offset, offset + length);
    }

    public BerTag(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public BerTag(int firstByte) {
        this.bytes = new byte[] {(byte) firstByte};
    }

    public BerTag(int firstByte, int secondByte) {
        this.bytes = new byte[] {(byte) firstByte, (byte) secondByte};
    }

    public boolean isConstructed() {
        return (bytes[0] & 0x20) != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Arrays.equals(bytes, ((BerTag) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(isConstructed() ? "+ " : "- ");
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
