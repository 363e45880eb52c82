/*
 * Encodes bytes into a 64-symbol text form and decodes it back, three bytes to four symbols.
 * Encoding looks up each 6-bit group in alphabet and adds the pad byte after a short final group.
 * Decoding maps symbols back through decodeTable, which the constructor builds once as the inverse
 * of alphabet. It skips whitespace between symbols and handles the last four symbols on their own,
 * so padding there yields one or two bytes instead of three. Both directions write to the given
 * stream and return how many units they wrote.
 */
package com.norsania.mi.ocr;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec2 implements BinaryCodec {
    /**
     * Indexed by symbol code, so every symbol must be below 128; codes that are not in alphabet
     * keep the default 0 and decode as if they were the first symbol.
     */
    protected final byte[] decodeTable = new byte[128];
    /**
     * Fills out a final group of one or two input bytes; decoding compares the last two symbols
     * against it to choose the tail case.
     */
    protected byte pad = 61;
    protected final byte[] alphabet = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
            75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101,
            102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118,
            119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};


    public Base64Codec2() {
        // Every decode reads decodeTable, so it must be filled before any decode call.
        this.initDecodeTable();
    }

    private boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    /**
     * Inverts alphabet so the symbol at index i decodes to i, which lets each 6-bit value
     * round-trip through encode and decode.
     */
    protected void initDecodeTable() {
        for(int i = 0; i < this.alphabet.length; ++i) {
            this.decodeTable[this.alphabet[i]] = (byte)i;
        }

    }

    @Override
    public int decode(String data, OutputStream out) throws IOException {
        int end = data.length();

        // Trailing whitespace is dropped so the final quartet ends at the last real symbol; the
        // input must still hold at least four symbols, or the index arithmetic below goes negative
        // and charAt throws.
        while(end > 0 && this.isWhitespace(data.charAt(end - 1))) {
            --end;
        }

        // the last quartet is decoded separately because it may carry padding
        int lastQuad = end - 4;
        int written = 0;

        int pos = 0;
        // Each pass reads four symbols and skips whitespace before each one. Example: eight
        // symbols with no whitespace give lastQuad 4, so one pass covers positions 0..3 and the
        // tail block covers 4..7.
        while(pos < lastQuad) {
            while(pos < lastQuad && this.isWhitespace(data.charAt(pos))) {
                ++pos;
            }

            int first = this.decodeTable[data.charAt(pos++)];

            while(pos < lastQuad && this.isWhitespace(data.charAt(pos))) {
                ++pos;
            }

            int second = this.decodeTable[data.charAt(pos++)];

            while(pos < lastQuad && this.isWhitespace(data.charAt(pos))) {
                ++pos;
            }

            int third = this.decodeTable[data.charAt(pos++)];

            while(pos < lastQuad && this.isWhitespace(data.charAt(pos))) {
                ++pos;
            }

            int fourth = this.decodeTable[data.charAt(pos++)];
            // Decoded values are 0..63, and OutputStream.write keeps only the low 8 bits, so bits
            // shifted past bit 7 drop out. Values 1, 2, 3, 4 give bytes 4|0=4, 32|0=32 and
            // 192|4=196.
            out.write(first << 2 | second >> 4);
            out.write(second << 4 | third >> 2);
            out.write(third << 6 | fourth);
            written += 3;
        }

        // The tail reads fixed offsets back from end, so the last four symbols must be contiguous.
        // A pad in the second-to-last slot means the quartet carried one byte, and only its first
        // two symbols matter.
        if (data.charAt(end - 2) == this.pad) {
            int first = this.decodeTable[data.charAt(lastQuad)];
            out.write(first << 2 | this.decodeTable[data.charAt(end - 3)] >> 4);
            ++written;
        } else if (data.charAt(end - 1) == this.pad) {
            int first = this.decodeTable[data.charAt(lastQuad)];
            int second = this.decodeTable[data.charAt(end - 3)];
            int third = this.decodeTable[data.charAt(end - 2)];
            out.write(first << 2 | second >> 4);
            out.write(third >> 2 | second << 4);
            written += 2;
        } else {
            // No padding means a full three-byte group, decoded the same way as in the loop.
            int first = this.decodeTable[data.charAt(lastQuad)];
            int second = this.decodeTable[data.charAt(end - 3)];
            int third = this.decodeTable[data.charAt(end - 2)];
            int fourth = this.decodeTable[data.charAt(end - 1)];
            out.write(first << 2 | second >> 4);
            out.write(second << 4 | third >> 2);
            out.write(third << 6 | fourth);
            written += 3;
        }

        return written;
    }

    @Override
    public int encode(byte[] data, int offset, int length, OutputStream out) throws IOException {
        // Whole three-byte groups go through the loop and the leftover 0, 1 or 2 bytes are handled
        // after it. Example: length 5 gives remainder 2, one loop pass over 3 bytes, then one
        // padded group.
        int remainder = length % 3;
        length -= remainder;

        int pos;
        int first;
        int second;
        for(pos = offset; pos < offset + length; pos += 3) {
            // Masking with 255 stops sign extension, so >>> sees the unsigned byte; third is
            // masked only where its top bits shift down, because its low 6 bits are the same
            // signed or unsigned.
            first = data[pos] & 255;
            second = data[pos + 1] & 255;
            byte third = data[pos + 2];
            out.write(this.alphabet[first >>> 2 & 63]);
            out.write(this.alphabet[(first << 4 | second >>> 4) & 63]);
            out.write(this.alphabet[(second << 2 | (third & 255) >>> 6) & 63]);
            out.write(this.alphabet[third & 63]);
        }

        // Two leftover bytes give three symbols and one pad, the last symbol holding the second
        // byte's low 4 bits shifted up; one leftover byte gives two symbols and two pads.
        if (remainder != 0) {
            if (remainder != 1) {
                if (remainder == 2) {
                    first = data[offset + length] & 255;
                    second = data[offset + length + 1] & 255;
                    out.write(this.alphabet[first >>> 2 & 63]);
                    out.write(this.alphabet[(first << 4 | second >>> 4) & 63]);
                    out.write(this.alphabet[second << 2 & 63]);
                    out.write(this.pad);
                }
            } else {
                first = data[offset + length] & 255;
                out.write(this.alphabet[first >>> 2 & 63]);
                out.write(this.alphabet[first << 4 & 63]);
                out.write(this.pad);
                out.write(this.pad);
            }
        }

        // Every group, padded or not, writes four symbols, so the result is the symbol count.
        // Example: length 4 gives 3/3*4 + 4 = 8.
        int padded = remainder == 0 ? 0 : 4;
        return length / 3 * 4 + padded;
    }

    @Override
    public int decode(byte[] data, int offset, int length, OutputStream out) throws IOException {
        // Works like decode(String) over data[offset, offset+length), with each byte cast to char
        // for the whitespace test; bytes index decodeTable directly, so each symbol byte must be
        // 0..127.
        int end = offset + length;

        while(end > offset && this.isWhitespace((char)data[end - 1])) {
            --end;
        }

        // the last quartet is decoded separately because it may carry padding
        int lastQuad = end - 4;
        int written = 0;

        int pos = offset;
        while(pos < lastQuad) {
            while(pos < lastQuad && this.isWhitespace((char)data[pos])) {
                ++pos;
            }

            int first = this.decodeTable[data[pos++]];

            while(pos < lastQuad && this.isWhitespace((char)data[pos])) {
                ++pos;
            }

            int second = this.decodeTable[data[pos++]];

            while(pos < lastQuad && this.isWhitespace((char)data[pos])) {
                ++pos;
            }

            int third = this.decodeTable[data[pos++]];

            while(pos < lastQuad && this.isWhitespace((char)data[pos])) {
                ++pos;
            }

            int fourth = this.decodeTable[data[pos++]];
            out.write(first << 2 | second >> 4);
            out.write(second << 4 | third >> 2);
            out.write(third << 6 | fourth);
            written += 3;
        }

        // The second-to-last byte picks the padding case, as in the String version.
        byte secondLast = data[end - 2];
        if (secondLast == this.pad) {
            int first = this.decodeTable[data[lastQuad]];
            out.write(this.decodeTable[data[end - 3]] >> 4 | first << 2);
            ++written;
        } else if (data[end - 1] == this.pad) {
            int first = this.decodeTable[data[lastQuad]];
            int second = this.decodeTable[data[end - 3]];
            int third = this.decodeTable[secondLast];
            out.write(first << 2 | second >> 4);
            out.write(second << 4 | third >> 2);
            written += 2;
        } else {
            int first = this.decodeTable[data[lastQuad]];
            int second = this.decodeTable[data[end - 3]];
            int third = this.decodeTable[secondLast];
            int fourth = this.decodeTable[data[end - 1]];
            out.write(first << 2 | second >> 4);
            out.write(second << 4 | third >> 2);
            out.write(third << 6 | fourth);
            written += 3;
        }

        return written;
    }
}
