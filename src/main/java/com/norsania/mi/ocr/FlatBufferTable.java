/*
 * Base accessor for a table in the FlatBuffers layout. init records the table position and finds
 * its vtable by subtracting the signed offset stored there. offset maps a vtable slot to a field
 * offset, and the vector, string and indirect helpers follow the relative offsets stored at those
 * fields. init must run before any accessor; __reset drops the buffer and zeroes every position.
 */
package com.norsania.mi.ocr;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;

public class FlatBufferTable {
    private int vtable;
    Utf8Codec utf8;
    protected ByteBuffer bb;
    protected int pos;
    private int vtableLength;

    public FlatBufferTable() {
        this.utf8 = Utf8Codec.getDefault();
    }

    /**
     * Follows a relative 32-bit offset: the int stored at off is added to off, so the value 12
     * stored at 100 points to 112.
     */
    protected static int readIndirect(final int off, final ByteBuffer bb) {
        return off + bb.getInt(off);
    }

    /**
     * A string is a 4-byte length followed by its bytes, so decoding starts 4 past the target and
     * uses the length read there.
     */
    protected static String getString(final int off, final ByteBuffer bb, final Utf8Codec utf8) {
        final int off2 = off + bb.getInt(off);
        return utf8.decodeUtf8(bb, off2 + 4, bb.getInt(off2));
    }

    public void __reset() {
        this.init(0, null);
    }

    protected int indirect(final int offset) {
        return offset + this.bb.getInt(offset);
    }

    protected int offset(final int vtableOffset) {
        // Slots beyond the vtable's recorded length return 0, the same result as a stored zero,
        // meaning the field is absent.
        if (vtableOffset < this.vtableLength) {
            return this.bb.getShort(this.vtable + vtableOffset);
        }
        return 0;
    }

    protected void init(final int pos, final ByteBuffer bb) {
        this.bb = bb;
        if (bb != null) {
            this.pos = pos;
            // The int at pos is subtracted rather than added to reach the vtable, whose first
            // short holds its size in bytes.
            this.vtable = pos - bb.getInt(pos);
            this.vtableLength = this.bb.getShort(this.vtable);
            return;
        }
        this.pos = 0;
        this.vtable = 0;
        this.vtableLength = 0;
    }

    protected String getStringField(final int offset) {
        return getString(offset, this.bb, this.utf8);
    }

    /**
     * Adds the table position, follows the relative offset stored there, then skips the 4-byte
     * element count to land on the first element.
     */
    protected int vector(final int offset) {
        final int fieldPos = offset + this.pos;
        return fieldPos + this.bb.getInt(fieldPos) + 4;
    }

    public ByteBuffer getByteBuffer() {
        return this.bb;
    }

    protected ByteBuffer vectorBuffer(final int vtableOffset, final int elementSize) {
        final int offset = this.offset(vtableOffset);
        if (offset == 0) {
            return null;
        }
        // Works on a duplicate so the shared buffer's position and limit stay untouched; byte
        // order is set explicitly because a duplicate does not inherit it.
        final ByteBuffer duplicate = this.bb.duplicate();
        duplicate.order(ByteOrder.LITTLE_ENDIAN);
        final int vector = this.vector(offset);
        ((Buffer) duplicate).position(vector);
        ((Buffer) duplicate).limit(vector + this.vectorLength(offset) * elementSize);
        return duplicate;
    }

    /**
     * Unlike vectorBuffer, this reuses the caller's buffer and changes its position and limit. The
     * limit is set before the position so the position never exceeds it; null means the field is
     * absent.
     */
    protected ByteBuffer vectorAsBuffer(final ByteBuffer byteBuffer, final int vtableOffset, final int elementSize) {
        final int offset = this.offset(vtableOffset);
        if (offset == 0) {
            return null;
        }
        final int vector = this.vector(offset);
        ((Buffer) byteBuffer).rewind();
        ((Buffer) byteBuffer).limit(vector + this.vectorLength(offset) * elementSize);
        ((Buffer) byteBuffer).position(vector);
        return byteBuffer;
    }

    protected int vectorLength(final int offset) {
        final int fieldPos = offset + this.pos;
        // Reads the element count stored at the head of the vector.
        return this.bb.getInt(fieldPos + this.bb.getInt(fieldPos));
    }

    /**
     * Returns 0 for every pair, so sortOffsets keeps the existing order under the stable object
     * sort unless a subclass overrides this.
     */
    protected int compareKeys(final Integer first, final Integer second, final ByteBuffer byteBuffer) {
        return 0;
    }

    /**
     * Boxes the offsets so a Comparator delegating to compareKeys can sort them, then copies the
     * sorted values back into the same array.
     */
    protected void sortOffsets(final int[] array, final ByteBuffer buffer) {
        final Integer[] boxed = new Integer[array.length];
        for (int i = 0; i < array.length; ++i) {
            boxed[i] = array[i];
        }
        Arrays.sort(boxed, new Comparator<Integer>() {
            @Override
            public int compare(final Integer first, final Integer second) {
                return FlatBufferTable.this.compareKeys(first, second, buffer);
            }
        });
        for (int j = 0; j < array.length; ++j) {
            array[j] = boxed[j];
        }
    }
}
