package com.norsania.mi.ocr;

/** Reads a byte array bit by bit, most significant bit of each byte first, from a current bit index. */
public class BitReader {

    private final byte[] data;
    private int currentBitIndex;

    public BitReader(byte[] data) {
        this.data = data;
    }

    /** Moves the current bit index on by that many bits. */
    public void addCurrentBitIndex(int bits) {
        currentBitIndex += bits;
    }

    /** The next bits (at most 32) as an unsigned number, most significant bit first. */
    public int getNextInteger(int bits) {
        int value = 0;
        for (int i = 0; i < bits; i++) {
            int bitIndex = currentBitIndex + i;
            int bit = (data[bitIndex / 8] >> (7 - bitIndex % 8)) & 1;
            value = (value << 1) | bit;
        }
        currentBitIndex += bits;
        return value;
    }
}
