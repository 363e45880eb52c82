/*
 * Converts bytes to lower-case hex digits and back, writing the result to an OutputStream. encode
 * emits two digit bytes per input byte from the digits table. Both decode overloads look each
 * character up in decodeTable, which initTables fills during construction, and they skip spaces,
 * tabs and line breaks before and between the two digits of a pair. decodeTable must be filled
 * before any decode call.
 */
package com.norsania.mi.ocr;

import java.io.IOException;
import java.io.OutputStream;

public class HexCodec3 implements BinaryCodec {
    /**
     * Indexed by character code below 128; entries not set by initTables stay 0.
     */
    protected final byte[] decodeTable;
    protected final byte[] digits;

    public HexCodec3() {
        this.digits = new byte[]{(byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102};
        this.decodeTable = new byte[128];
        initTables();
    }

    private boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    protected void initTables() {
        for (int i = 0; i < this.digits.length; i++) {
            // Maps each digit's character code to its value 0 to 15, for example 'c' (99) to 12.
            this.decodeTable[this.digits[i]] = (byte) i;
        }
        // Upper-case hex letters decode like their lower-case forms
        this.decodeTable[65] = this.decodeTable[97];
        this.decodeTable[66] = this.decodeTable[98];
        this.decodeTable[67] = this.decodeTable[99];
        this.decodeTable[68] = this.decodeTable[100];
        this.decodeTable[69] = this.decodeTable[101];
        this.decodeTable[70] = this.decodeTable[102];
    }

    @Override
    public int decode(String encoded, OutputStream aBuffer) throws IOException {
        int len = encoded.length();
        // Trailing whitespace is trimmed before the loop so that padding at the end is never read
        // as the start of another pair.
        while (len > 0 && isWhitespace(encoded.charAt(len - 1))) {
            len--;
        }
        int out = 0;
        int i = 0;
        while (i < len) {
            while (i < len && isWhitespace(encoded.charAt(i))) {
                i++;
            }
            byte b = this.decodeTable[encoded.charAt(i)];
            i++;
            while (i < len && isWhitespace(encoded.charAt(i))) {
                i++;
            }
            // The first digit gives the high nibble and the second the low nibble: "a7" gives 10
            // << 4 | 7 = 167, written as one byte.
            aBuffer.write(b << 4 | this.decodeTable[encoded.charAt(i)]);
            i++;
            out++;
        }
        return out;
    }

    @Override
    public int encode(byte[] bytes, int offset, int length, OutputStream aBuffer) throws IOException {
        int i = offset;
        while (i < offset + length) {
            byte b = bytes[i];
            // Masking with 0xff before the shift stops a negative byte from sign-extending: byte
            // -1 gives 255 >>> 4 = 15, so it encodes as "ff".
            aBuffer.write(this.digits[(b & 0xff) >>> 4]);
            aBuffer.write(this.digits[b & 0xf]);
            i++;
        }
        // Returns the number of characters written, which is two per input byte.
        return length * 2;
    }

    @Override
    public int decode(byte[] encoded, int offset, int length, OutputStream aBuffer) throws IOException {
        int len = length + offset;
        // The scan covers only encoded[offset, offset + length), and each byte is cast to char
        // only for the whitespace test.
        while (len > offset && isWhitespace((char) encoded[len - 1])) {
            len--;
        }
        int out = 0;
        int i = offset;
        while (i < len) {
            while (i < len && isWhitespace((char) encoded[i])) {
                i++;
            }
            byte b = this.decodeTable[encoded[i]];
            i++;
            while (i < len && isWhitespace((char) encoded[i])) {
                i++;
            }
            aBuffer.write(b << 4 | this.decodeTable[encoded[i]]);
            i++;
            out++;
        }
        return out;
    }
}
