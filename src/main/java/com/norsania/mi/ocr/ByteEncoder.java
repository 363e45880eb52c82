package com.norsania.mi.ocr;

import java.util.Base64;

/** Standard Base64 of bytes, as ASCII bytes. */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
