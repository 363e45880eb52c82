package com.norsania.mi.ocr;

import java.nio.charset.StandardCharsets;

/** Printable ASCII text as bytes. */
public final class AsciiBytes {

    private AsciiBytes() {
    }

    /** The text's bytes; throws IllegalArgumentException for a character outside 0x20 to 0x7E. */
    public static ByteString2 toBytesFromPrintableAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7E) {
                throw new IllegalArgumentException("Not a printable ASCII character: " + c);
            }
        }
        return ByteString2.copyFrom(text.getBytes(StandardCharsets.US_ASCII));
    }
}
