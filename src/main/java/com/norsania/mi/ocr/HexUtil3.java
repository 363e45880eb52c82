package com.norsania.mi.ocr;

public class HexUtil3
{
    /**
     * Only uppercase A-F is accepted; any other character returns null. With odd length, the last
     * character is ignored.
     */
    public static byte[] fromHexString(final String s) {
        final byte[] bytes = s.getBytes();
        final int n = s.length() / 2;
        final byte[] array = new byte[n];
        for (int i = 0; i < n; ++i) {
            final int b = i * 2;
            final byte b2 = bytes[b];
            byte b3;
            if (b2 >= 48 && b2 <= 57) {
                b3 = (byte)(b2 - 48);
            }
            else {
                if (b2 < 65 || b2 > 70) {
                    return null;
                }
                b3 = (byte)(b2 - 55);
            }
            byte b4;
            final int n2 = bytes[b + 1];
            if (n2 >= 48 && n2 <= 57) {
                b4 = (byte)(n2 - 48);
            }
            else {
                if (n2 < 65 || n2 > 70) {
                    return null;
                }
                b4 = (byte)(n2 - 55);
            }
            // Example: "A7" gives (byte)0xA0 + 7, which is 0xA7.
            array[i] = (byte)((byte)(b3 << 4) + b4);
        }
        return array;
    }
    
    /**
     * Two uppercase characters per byte, so 0x0A becomes "0A".
     */
    public static String toHexString(final byte[] array) {
        final StringBuffer sb = new StringBuffer(array.length * 2);
        for (int length = array.length, i = 0; i < length; ++i) {
            if ((array[i] & 0xFF) < 16) {
                sb.append("0");
            }
            sb.append(Long.toString(array[i] & 0xFF, 16));
        }
        return sb.toString().toUpperCase();
    }
    
    /**
     * Reads only the first n bytes; n beyond the array length throws.
     */
    public static String toHexStringWithLength(final byte[] array, final int n) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; ++i) {
            if ((array[i] & 0xFF) < 16) {
                sb.append("0");
            }
            sb.append(Long.toString(array[i] & 0xFF, 16));
        }
        return sb.toString().toUpperCase();
    }
}
