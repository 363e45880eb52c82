/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte, with no
 * shared state. fromHexString parses character pairs into bytes, toHexString renders a whole
 * array, and toHexStringWithLength renders only a leading slice.
 */
package com.norsania.mi.ocr;

public class HexUtil3
{
    public static byte[] fromHexString(final String hex) {
        final byte[] bytes = hex.getBytes();
        // An odd-length input leaves its last character unread, because the count is rounded down.
        final int byteCount = hex.length() / 2;
        final byte[] result = new byte[byteCount];
        for (int i = 0; i < byteCount; ++i) {
            final int offset = i * 2;
            final byte highChar = bytes[offset];
            byte highNibble;
            // Only '0'-'9' (48-57) and uppercase 'A'-'F' (65-70) are accepted; lowercase or any
            // other character makes the whole call return null.
            if (highChar >= 48 && highChar <= 57) {
                highNibble = (byte)(highChar - 48);
            }
            else {
                if (highChar < 65 || highChar > 70) {
                    return null;
                }
                // Subtracting 55 maps 'A' (65) to 10 and 'F' (70) to 15.
                highNibble = (byte)(highChar - 55);
            }
            byte lowNibble;
            final int lowChar = bytes[offset + 1];
            if (lowChar >= 48 && lowChar <= 57) {
                lowNibble = (byte)(lowChar - 48);
            }
            else {
                if (lowChar < 65 || lowChar > 70) {
                    return null;
                }
                lowNibble = (byte)(lowChar - 55);
            }
            // For "A3": high 10 shifted gives 160, which the byte cast turns into -96, and adding
            // 3 gives -93, which is 0xA3.
            result[i] = (byte)((byte)(highNibble << 4) + lowNibble);
        }
        return result;
    }
    
    public static String toHexString(final byte[] array) {
        final StringBuffer sb = new StringBuffer(array.length * 2);
        for (int length = array.length, i = 0; i < length; ++i) {
            // A value below 16 prints as a single hex digit, so a zero is added to keep two
            // characters per byte.
            if ((array[i] & 0xFF) < 16) {
                sb.append("0");
            }
            sb.append(Long.toString(array[i] & 0xFF, 16));
        }
        return sb.toString().toUpperCase();
    }
    
    /**
     * Reads only the first length bytes; a length beyond the array length throws.
     */
    public static String toHexStringWithLength(final byte[] array, final int length) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; ++i) {
            if ((array[i] & 0xFF) < 16) {
                sb.append("0");
            }
            sb.append(Long.toString(array[i] & 0xFF, 16));
        }
        return sb.toString().toUpperCase();
    }
}
