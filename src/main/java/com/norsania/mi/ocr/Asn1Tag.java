package com.norsania.mi.ocr;

/** The parts of an ASN.1 identifier octet: the tag class (bits 8 and 7) and the constructed flag (bit 6). */
public final class Asn1Tag {

    private Asn1Tag() {
    }

    /** 0 universal, 1 application, 2 context-specific, 3 private. */
    public static int getTagClass(int tag) {
        return (tag >> 6) & 0x03;
    }

    /** True when the value is primitive, not constructed. */
    public static boolean isPrimitive(int tag) {
        return (tag & 0x20) == 0;
    }
}
