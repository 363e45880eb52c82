package com.norsania.mi.ocr;

/**
 * Hex text to bytes and back for the card terminal data (upper-case hex).
 */
public final class HexConverter {
    private HexConverter() {
    }

    public static String bytesToHexString(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }

    /** Two hex digits a byte, such as "0410" for {0x04, 0x10}. */
    public static byte[] fromString(String hex) {
        return HexUtil.fromHex(hex);
    }
}
