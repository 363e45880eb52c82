package com.norsania.mi.ocr;

public final class HexCodec2 {

    /**
     * Gets the byte array from the hex string.
     *
     * @param hexString the hex string.
     * @return the byte array.
     */
    public static byte[] decode(final String hexString) {
        if (hexString.length() % 2 != 0) {
            throw new IllegalArgumentException("Expected a string of even" + " length");
        }
        final int length = hexString.length() / 2;

        final byte[] byteArray = new byte[length];
        for (int i = 0; i < length; i++) {
            final int p = i * 2;
            final int hi = Character.digit(hexString.charAt(p), 16);
            final int lo = Character.digit(hexString.charAt(p + 1), 16);
            if (hi == -1 || lo == -1) {
                throw new IllegalArgumentException("input is not hexadecimal");
            }
            byteArray[i] = (byte) ((hi << 4) + lo);
        }
        return byteArray;
    }

    /**
     * Returns the hex string of the byte array.
     *
     * @param byteArray the byte array.
     * @return the hex string.
     */
    public static String encode(final byte[] byteArray) {
        final char[] hexChar = "0123456789abcdef".toCharArray();
        final StringBuilder hex = new StringBuilder(2 * byteArray.length);
        for (final byte bite : byteArray) {
            final int b = bite & 0xff;
            hex.append(hexChar[b / 16]).append(hexChar[b % 16]);
        }
        return hex.toString();
    }
}
