package com.norsania.mi.ocr;

import java.util.Base64;

/** Standard Base64 for the OTP code: bytes to text, and Base64 bytes (line breaks allowed) back to bytes. */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(byte[] base64) {
        return Base64.getMimeDecoder().decode(base64);
    }
}
