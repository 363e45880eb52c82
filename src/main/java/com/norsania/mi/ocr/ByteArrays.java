package com.norsania.mi.ocr;

/** Slices of byte arrays, by the rules of {@link ByteArrayUtils} (end excluded; bad bounds give null). */
public final class ByteArrays {

    private ByteArrays() {
    }

    public static byte[] slice(byte[] input, int start, int end) {
        return ByteArrayUtils.subArray(input, start, end);
    }

    public static byte[] sliceFrom(byte[] input, int start) {
        return ByteArrayUtils.subArrayFrom(input, start);
    }
}
