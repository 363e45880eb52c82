package com.norsania.mi.ocr;

import java.nio.charset.StandardCharsets;

/**
 * Turns the Base64 text of the OTP key file into the bytes that are written, and the text read
 * back into the Base64 text to decode.
 */
public final class ByteEncoding {

    private ByteEncoding() {
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    public static String fromString(String text) {
        return new String(text.getBytes(StandardCharsets.US_ASCII), StandardCharsets.US_ASCII);
    }
}
