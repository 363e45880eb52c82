package com.norsania.mi.ocr;

public class TextUncompressor {

    /**
     * Maps a 4-bit code to an ASCII byte: 10..14 become space, comma, period, minus and plus; any
     * other value is ORed with 48, so 0..9 give the digits '0'..'9'.
     */
    private static byte btow(byte b) {
        switch (b) {
            case 10:
                return (byte) 32;
            case 11:
                return (byte) 44;
            case 12:
                return (byte) 46;
            case 13:
                return (byte) 45;
            case 14:
                return (byte) 43;
            default:
                return (byte) (b | 48);
        }
    }

    /**
     * Bytes outside a 0xFF marker are copied unchanged; a doubled 0xFF writes one literal 0xFF; a
     * single 0xFF starts a packed section. The output buffer is len*2 because each packed byte can
     * expand to two characters.
     */
    public static byte[] UnCompress(byte[] buf, int len) {
        int i = 0;
        byte[] decompJobBuf = new byte[(len * 2)];
        int i2 = 0;
        while (i < len) {
            byte b = buf[i];
            if (b != (byte) -1) {
                i++;
                decompJobBuf[i2] = b;
                i2++;
            } else if (i + 1 < len) {
                // Two 0xFF bytes in a row are the escape for a literal 0xFF.
                if (buf[i + 1] == (byte) -1) {
                    decompJobBuf[i2] = (byte) -1;
                    i += 2;
                    i2++;
                } else {
                    // Packed section: each byte holds two 4-bit codes until the next 0xFF marker
                    int i3 = i + 1;
                    while (true) {
                        if (i3 >= len) {
                            i = i3;
                            break;
                        }
                        b = buf[i3];
                        if (b == (byte) -1) {
                            i = i3 + 1;
                            break;
                        }
                        int i4 = i3 + 1;
                        int i5 = i2 + 1;
                        // The high nibble is stored plus one, so subtracting 1 gives the code;
                        // e.g. 0x2B gives code 1 then code 11, "1,".
                        decompJobBuf[i2] = btow((byte) (((b >> 4) & 15) - 1));
                        b = btow((byte) (b & 15));
                        // A low nibble that maps to '0' is treated as padding and not written, so
                        // a packed section cannot end in the digit '0' from a low nibble.
                        if (b != (byte) 0) {
                            i2 = i5 + 1;
                            decompJobBuf[i5] = b;
                        } else {
                            i2 = i5;
                        }
                        i3 = i4;
                    }
                }
            } else {
                // A lone 0xFF as the final byte ends decoding without output.
                break;
            }
        }
        // Trims the buffer to the number of bytes actually written.
        byte[] bArr = new byte[i2];
        System.arraycopy(decompJobBuf, 0, bArr, 0, i2);
        return bArr;
    }
}
