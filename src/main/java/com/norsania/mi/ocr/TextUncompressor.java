/*
 * Expands a byte buffer in which 0xFF (-1) acts as an escape. Ordinary bytes are copied as they
 * are, and a doubled 0xFF yields one literal 0xFF. A single 0xFF starts a packed run in which each
 * byte carries two 4-bit codes, each mapped to an output byte by btow, until the next 0xFF or the
 * end of the input. Output is built in a buffer twice the input length and then trimmed to the
 * bytes actually written.
 */
package com.norsania.mi.ocr;

public class TextUncompressor {

    /**
     * Codes 10 through 14 map to five fixed bytes, and any other code is OR'd with 48, so codes 0
     * to 9 become 48 to 57; for example, code 5 gives 53. A code of -1 stays -1, because OR with
     * 48 leaves all bits set.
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
     * Reads only the first len bytes of buf. A len of 0 returns an empty array, a negative len
     * throws NegativeArraySizeException, and a len beyond buf.length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] UnCompress(byte[] buf, int len) {
        int readPos = 0;
        byte[] decompJobBuf = new byte[(len * 2)];
        int writePos = 0;
        while (readPos < len) {
            byte b = buf[readPos];
            if (b != (byte) -1) {
                readPos++;
                decompJobBuf[writePos] = b;
                writePos++;
            } else if (readPos + 1 < len) {
                if (buf[readPos + 1] == (byte) -1) {
                    decompJobBuf[writePos] = (byte) -1;
                    readPos += 2;
                    writePos++;
                } else {
                    // Packed section: each byte holds two 4-bit codes until the next 0xFF marker
                    int packedPos = readPos + 1;
                    while (true) {
                        // A packed run may reach the end of the input without a closing marker;
                        // decoding then stops with what has been written.
                        if (packedPos >= len) {
                            readPos = packedPos;
                            break;
                        }
                        b = buf[packedPos];
                        if (b == (byte) -1) {
                            // The closing 0xFF is consumed, so plain copying resumes at the byte
                            // after it.
                            readPos = packedPos + 1;
                            break;
                        }
                        int nextPackedPos = packedPos + 1;
                        int lowNibblePos = writePos + 1;
                        // The high nibble is decremented before mapping but the low nibble is not.
                        // For example, byte 0x16 gives high code 0, which maps to 48, and low code
                        // 6, which maps to 54; a high nibble of 0 gives code -1 and so writes
                        // 0xFF.
                        decompJobBuf[writePos] = btow((byte) (((b >> 4) & 15) - 1));
                        b = btow((byte) (b & 15));
                        // A low nibble that maps to '0' in the last byte of the section is treated
                        // as padding and not written, so a packed section cannot end in the digit
                        // '0' from a low nibble.
                        if (b != (byte) 48 || (nextPackedPos < len && buf[nextPackedPos] != (byte) -1)) {
                            writePos = lowNibblePos + 1;
                            decompJobBuf[lowNibblePos] = b;
                        } else {
                            writePos = lowNibblePos;
                        }
                        packedPos = nextPackedPos;
                    }
                }
            } else {
                // A lone 0xFF as the final input byte ends decoding without adding anything.
                break;
            }
        }
        byte[] result = new byte[writePos];
        System.arraycopy(decompJobBuf, 0, result, 0, writePos);
        return result;
    }
}
