/*
 * Writes raw bytes and 16- or 32-bit integers to a wrapped stream, splitting each integer into
 * bytes in the order set at construction or later by setByteOrder. Every write goes straight to
 * the wrapped stream, and a change of order affects only integer writes made after it.
 */
package com.norsania.mi.ocr;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

class ByteOrderOutputStream extends FilterOutputStream {

    /**
     * Hides the inherited field of the same name but holds the same stream given to the
     * superclass, and every write here calls it directly.
     */
    final OutputStream out;

    private ByteOrder byteOrder;

    ByteOrderOutputStream(final OutputStream outputStream, final ByteOrder byteOrder) {
        super(outputStream);
        out = outputStream;
        this.byteOrder = byteOrder;
    }

    public void setByteOrder(final ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    @Override
    public void write(final byte[] bytes, final int offset, final int length) throws IOException {
        out.write(bytes, offset, length);
    }

    @Override
    public void write(final byte[] bytes) throws IOException {
        out.write(bytes);
    }

    public void writeByte(final int unsignedByte) throws IOException {
        out.write(unsignedByte);
    }

    public void writeShort(final short value) throws IOException {
        // Little endian writes the low byte first, so 0x1234 gives 34 then 12, while big endian
        // gives 12 then 34; writeInt follows the same scheme over four bytes, and a null order
        // writes nothing.
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            out.write(value & 0xff);
            out.write(value >>> 8 & 0xff);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            out.write(value >>> 8 & 0xff);
            out.write(value & 0xff);
        }
    }

    public void writeInt(final int value) throws IOException {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            out.write(value & 0xff);
            out.write(value >>> 8 & 0xff);
            out.write(value >>> 16 & 0xff);
            out.write(value >>> 24 & 0xff);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            out.write(value >>> 24 & 0xff);
            out.write(value >>> 16 & 0xff);
            out.write(value >>> 8 & 0xff);
            out.write(value & 0xff);
        }
    }

    public void writeUnsignedShort(final int value) throws IOException {
        // The cast keeps only the low 16 bits, so 65535 becomes -1 and is written as ff ff;
        // writeUnsignedInt likewise keeps the low 32 bits.
        writeShort((short) value);
    }

    public void writeUnsignedInt(final long value) throws IOException {
        writeInt((int) value);
    }

}
