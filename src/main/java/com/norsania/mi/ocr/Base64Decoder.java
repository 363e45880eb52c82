/*
 * Converts between bytes and standard Base64 text using the alphabet below with '=' padding.
 * encode packs each three-byte group into four alphabet characters, and decode reverses this by
 * shifting four 6-bit values into a 24-bit int and splitting it into three bytes. decode handles
 * the last quartet on its own so that padding can shorten the output, and runSelfTest round-trips
 * short strings through both methods.
 */
package com.norsania.mi.ocr;

public class Base64Decoder {

    /**
     * Indexed by a 6-bit value: 0–25 are uppercase letters, 26–51 lowercase, 52–61 digits, 62 is
     * '+' and 63 is '/'.
     */
    private static byte[] ALPHABET = new byte[] {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
        'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
        'Y', 'Z',
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l',
        'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
        'y', 'z',
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        '+', '/'
    };

    public Base64Decoder() {}

    /**
     * The argument must already be masked to 0..63; any other value lies outside the table and
     * throws ArrayIndexOutOfBoundsException.
     */
    public static byte encodeSextet(byte src) {
        return ALPHABET[src];
    }

    public static boolean isDigit(byte code) {
        return code >= (byte) '0' && code <= (byte) '9';
    }

    public static boolean isUpperCase(byte code) {
        return code >= (byte) 'A' && code <= (byte) 'Z';
    }

    public static boolean isLowerCase(byte code) {
        return code >= (byte) 'a' && code <= (byte) 'z';
    }

    /**
     * Output length is four characters per started three-byte group; for example, 5 input bytes
     * give one full block plus a remainder of 2, so 8 characters. A null input returns null and an
     * empty one returns an empty string.
     */
    public static String encode(byte[] src) {
        if (src == null) { return null; }
        if (src.length == 0) { return ""; }

        final int n3Bytes = src.length % 3;
        final int nBlocks = src.length / 3;
        final int nByteGen = (n3Bytes != 0) ? (nBlocks + 1) * 4 : nBlocks * 4;
        final byte[] result = new byte[nByteGen];

        int srcPtr = 0;
        int dstPtr = 0;

        if (src.length >= 3) {
            for (; srcPtr <= src.length - 3; srcPtr += 3, dstPtr += 4) {
                // Bytes are sign-extended when shifted, so each expression masks its result down
                // to the bits it needs before the lookup.
                result[dstPtr] = encodeSextet((byte)((src[srcPtr] >>> 2) & 0x3f));
                result[dstPtr + 1] = encodeSextet((byte)(((src[srcPtr] << 4) & 0x30) | ((src[srcPtr + 1] >>> 4) & 0x0f)));
                result[dstPtr + 2] = encodeSextet((byte)(((src[srcPtr + 1] << 2) & 0x3c) | ((src[srcPtr + 2] >>> 6) & 0x03)));
                result[dstPtr + 3] = encodeSextet((byte)(src[srcPtr + 2] & 0x3f));
            }
        }

        // One or two leftover bytes are zero-filled on the right, and '=' stands in for the
        // missing characters. For the single byte 0x4D, 77>>>2 = 19 gives 'T' and (77<<4)&0x30 =
        // 16 gives 'Q', so the result is "TQ==".
        switch (n3Bytes) {
            case 0:
                break;

            case 1:
                result[dstPtr] = encodeSextet((byte)((src[srcPtr] >>> 2) & 0x3f));
                result[dstPtr + 1] = encodeSextet((byte)((src[srcPtr] << 4) & 0x30));
                result[dstPtr + 2] = '=';
                result[dstPtr + 3] = '=';
                break;

            case 2:
                result[dstPtr] = encodeSextet((byte)((src[srcPtr] >>> 2) & 0x3f));
                result[dstPtr + 1] = encodeSextet((byte)(((src[srcPtr] << 4) & 0x30) | ((src[srcPtr + 1] >>> 4) & 0x0f)));
                result[dstPtr + 2] = encodeSextet((byte)((src[srcPtr + 1] << 2) & 0x3c));
                result[dstPtr + 3] = '=';
                break;
        }
        return new String(result);
    }

    /**
     * Encodes and decodes the first 1 to 7 characters of a fixed string, which covers all three
     * remainder cases, and prints a line only when the round trip matches.
     */
    public static void runSelfTest(String[] args) {
        for (int n = 1; n < 8; n++) {
            String org = "TEST..! ".substring(0, n);
            String encoded = Base64Decoder.encode(org.getBytes());
            byte[] decoded = Base64Decoder.decode(encoded);
            String after = new String(decoded);

            if (after.equals(org)) {
                System.out.println("same ... [OK]");
            }
        }
    }

    /**
     * Returns null when the input is empty or its length is not a multiple of four. Each trailing
     * '=' lowers the output size by one byte.
     */
    public static byte[] decode(String encoded) {
        byte[] ba = encoded.getBytes();
        int len = ba.length;
        int trailing = 0;
        int outByteNum;
        int val = 0;
        int nOutByte = 0;
        int nSextet = 0;

        if (len == 0 || len % 4 != 0) {
            return null;
        }

        outByteNum = (len / 4) * 3;
        if (ba[len - 1] == '=') {
            trailing++;
            outByteNum--;

            if (ba[len - 2] == '=') {
                trailing++;
                outByteNum--;
            }
        }

        byte[] outArr = new byte[outByteNum];

        // Decodes every quartet except the last. Because len - 4 is a multiple of four, each
        // fourth sextet completes a group and emits three bytes. Digits map through +4 ('0', 48,
        // becomes 52), uppercase through -65, and lowercase through -71 ('a', 97, becomes 26).
        for (int i = 0; i < len - 4; i++) {
            if (ba[i] == '+') {
                val = (val << 6) | 62;
            } else if (ba[i] == '/') {
                val = (val << 6) | 63;
            } else if (isDigit(ba[i])) {
                val = (val << 6) | (ba[i] + 4);
            } else if (isUpperCase(ba[i])) {
                val = (val << 6) | (ba[i] - 65);
            } else if (isLowerCase(ba[i])) {
                val = (val << 6) | (ba[i] - 71);
            } else {
                // Characters outside the alphabet still take up one sextet.
                val <<= 6;
            }
            nSextet++;
            if (nSextet >= 4) {
                outArr[nOutByte++] = (byte)((val & 0x00ff0000) >>> 16);
                outArr[nOutByte++] = (byte)((val & 0x0000ff00) >>> 8);
                outArr[nOutByte++] = (byte)(val & 0x000000ff);

                val = nSextet = 0;
            }
        }

        // The last quartet is rebuilt from zero so that its 24-bit value can be cut according to
        // the padding count.
        val = nSextet = 0;

        for (int i = len - 4; i < len; i++) {
            if (ba[i] == '+') {
                val = (val << 6) | 62;
            } else if (ba[i] == '/') {
                val = (val << 6) | 63;
            } else if (isDigit(ba[i])) {
                val = (val << 6) | (byte)(ba[i] + 4);
            } else if (isUpperCase(ba[i])) {
                val = (val << 6) | (byte)(ba[i] - 65);
            } else if (isLowerCase(ba[i])) {
                val = (val << 6) | (byte)(ba[i] - 71);
            } else {
                // Padding and other characters still take up one sextet.
                val <<= 6;
            }
        }

        // For "TQ==", val holds 19<<18 | 16<<12 and trailing is 2, so (val >>> 16) & 0xff gives 77
        // and the single byte 0x4D is written.
        switch (trailing) {
            case 0:
                outArr[nOutByte++] = (byte)((val & 0x00ff0000) >>> 16);
                outArr[nOutByte++] = (byte)((val & 0x0000ff00) >>> 8);
                outArr[nOutByte++] = (byte)(val & 0x000000ff);
                break;

            case 1:
                outArr[nOutByte++] = (byte)((val & 0x00ff0000) >>> 16);
                outArr[nOutByte++] = (byte)((val & 0x0000ff00) >>> 8);
                break;

            case 2:
                outArr[nOutByte++] = (byte)((val & 0x00ff0000) >>> 16);
                break;

            default:
                break;
        }
        return outArr;
    }
}
