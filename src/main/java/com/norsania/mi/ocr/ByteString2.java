package com.norsania.mi.ocr;

import java.util.Arrays;

/** An immutable sequence of bytes, equal to another when their bytes are equal. */
public final class ByteString2 {

    private final byte[] data;

    private ByteString2(byte[] data) {
        this.data = data;
    }

    /** A copy of the bytes given; a later change to the array does not change it. */
    public static ByteString2 copyFrom(byte[] data) {
        return new ByteString2(Arrays.copyOf(data, data.length));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString2 && Arrays.equals(data, ((ByteString2) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
