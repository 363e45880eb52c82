package com.norsania.mi.ocr;

/**
 * Hex text to bytes and back: APDU commands and responses (upper case), digests (lower case).
 */
public final class HexUtil {
    private HexUtil() {
    }

    /** Two hex digits a byte, either case; an odd last digit is dropped. */
    public static byte[] fromHex(String hex) {
        return decodeHex(hex.toCharArray());
    }

    public static byte[] decodeHex(char[] hex) {
        byte[] bytes = new byte[hex.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex[i * 2], 16) << 4) | Character.digit(hex[i * 2 + 1], 16));
        }
        return bytes;
    }

    /** Upper-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        return encodeStr(bytes).toUpperCase();
    }

    /** Lower-case hex, two digits a byte. */
    public static String encodeStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String intToHexString(int value) {
        return Integer.toHexString(value);
    }
}
