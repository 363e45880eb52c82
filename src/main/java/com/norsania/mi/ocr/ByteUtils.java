package com.norsania.mi.ocr;

/**
 * Byte buffer helpers: those of {@link DataUtils} (memset, reSizeBytes, getDouble) and hex text.
 */
public class ByteUtils extends DataUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex, two digits a byte, nothing between; null gives null. */
    public static String BytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(hex);
    }

    /** The bytes as hex digits with no spaces between them. */
    public static String bytesToStringNoSpace(byte[] bytes) {
        return BytesToHexString(bytes);
    }

    /** Hex digits, either case, two a byte, to bytes; null gives null. */
    public static byte[] HexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4) | Character.digit(hex.charAt(i * 2 + 1), 16));
        }
        return bytes;
    }
}
