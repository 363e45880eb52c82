/*
 * Computes a SHA-1 hash through the hooks GeneralDigest declares: processWord packs input four
 * bytes at a time into schedule, and every sixteenth word triggers processBlock, which expands the
 * block to 80 words, runs 80 rounds and adds the result into the five state fields. processLength
 * places the 64-bit message length at the end of the last block. doFinal writes the state as 20
 * big-endian bytes and resets, so one instance can hash message after message.
 */
package com.norsania.mi.ocr;

public class Sha1Digest extends GeneralDigest {
    /**
     * Entries 0 to 15 hold the current block, 16 to 79 are derived per block, and all are zeroed
     * after each block.
     */
    private int[] schedule;
    private int state0;
    private int state1;
    private int state2;
    private int state3;
    private int state4;
    private int wordIndex;

    @Override
    protected void processBlock() {
        // Each expanded word is the XOR of the words 3, 8, 14 and 16 back, rotated left by one
        // bit.
        for (int t = 16; t <= 79; t++) {
            this.schedule[t] = rotateLeft(((this.schedule[t - 3] ^ this.schedule[t - 8]) ^ this.schedule[t - 14]) ^ this.schedule[t - 16], 1);
        }
        int a = this.state0;
        int b = this.state1;
        int c = this.state2;
        int d = this.state3;
        int e = this.state4;
        // The four 20-round groups differ only in mixing function (ch, parity, maj, parity) and
        // additive constant; int overflow wraps modulo 2^32 as the algorithm needs.
        for (int t = 0; t <= 19; t++) {
            int temp = ((rotateLeft(a, 5) + ch(b, c, d)) + e) + this.schedule[t] + 1518500249;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }
        for (int t = 20; t <= 39; t++) {
            int temp = ((rotateLeft(a, 5) + parity(b, c, d)) + e) + this.schedule[t] + 1859775393;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }
        for (int t = 40; t <= 59; t++) {
            int temp = ((rotateLeft(a, 5) + maj(b, c, d)) + e) + this.schedule[t] + -1894007588;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }
        for (int t = 60; t <= 79; t++) {
            int temp = ((rotateLeft(a, 5) + parity(b, c, d)) + e) + this.schedule[t] + -899497514;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }
        this.state0 += a;
        this.state1 += b;
        this.state2 += c;
        this.state3 += d;
        this.state4 += e;
        this.wordIndex = 0;
        // Clearing matters because processLength writes only words 14 and 15 and the words left
        // unwritten must be zero.
        for (int i = 0; i != this.schedule.length; i++) {
            this.schedule[i] = 0;
        }
    }

    @Override
    protected void processLength(long bitLength) {
        // The length needs words 14 and 15; if more than 14 words are taken, the block is
        // compressed first and the length goes into a fresh zeroed one.
        if (this.wordIndex > 14) {
            processBlock();
        }
        // High word first: a length of 1000 bits gives schedule[14] = 0 and schedule[15] = 1000.
        this.schedule[14] = (int) (bitLength >>> 32);
        this.schedule[15] = (int) bitLength;
    }

    @Override
    protected void processWord(byte[] in, int inOff) {
        // Big-endian packing turns bytes 0x01, 0x02, 0x03, 0x04 into 0x01020304; masking with 255
        // stops negative bytes sign-extending.
        this.schedule[this.wordIndex] = (in[inOff + 3] & 255) | ((in[inOff] & 255) << 24) | ((in[inOff + 1] & 255) << 16) | ((in[inOff + 2] & 255) << 8);
        this.wordIndex++;
        if (this.wordIndex == 16) {
            processBlock();
        }
    }

    /**
     * Takes each bit from y where x has a 1 and from z where x has a 0.
     */
    private int ch(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    private int maj(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    private int parity(int x, int y, int z) {
        return (x ^ y) ^ z;
    }

    /**
     * Called only with shifts 1, 5 and 30; rotateLeft(0x80000000, 1) gives 1.
     */
    private int rotateLeft(int x, int n) {
        return (x << n) | (x >>> (32 - n));
    }

    private void writeWord(int v, byte[] out, int outOff) {
        out[outOff] = (byte) (v >>> 24);
        out[outOff + 1] = (byte) (v >>> 16);
        out[outOff + 2] = (byte) (v >>> 8);
        out[outOff + 3] = (byte) v;
    }

    /**
     * The caller must supply at least 20 bytes from outOff; the return value is the count written.
     */
    @Override
    public int doFinal(byte[] out, int outOff) {
        finish();
        writeWord(this.state0, out, outOff);
        writeWord(this.state1, out, outOff + 4);
        writeWord(this.state2, out, outOff + 8);
        writeWord(this.state3, out, outOff + 12);
        writeWord(this.state4, out, outOff + 16);
        reset();
        return 20;
    }

    @Override
    public String getAlgorithmName() {
        return "SHA-1";
    }

    @Override
    public int getDigestSize() {
        return 20;
    }

    @Override
    public void reset() {
        super.reset();
        this.state0 = 1732584193;
        this.state1 = -271733879;
        this.state2 = -1732584194;
        this.state3 = 271733878;
        this.state4 = -1009589776;
        this.wordIndex = 0;
        int i = 0;
        while (true) {
            int[] iArr = this.schedule;
            if (i == iArr.length) {
                return;
            }
            iArr[i] = 0;
            i++;
        }
    }

    public Sha1Digest() {
        this.schedule = new int[80];
        reset();
    }

    /**
     * The schedule is copied rather than shared, so both instances can continue hashing
     * independently.
     */
    public Sha1Digest(Sha1Digest t) {
        super(t);
        this.schedule = new int[80];
        this.state0 = t.state0;
        this.state1 = t.state1;
        this.state2 = t.state2;
        this.state3 = t.state3;
        this.state4 = t.state4;
        int[] iArr = t.schedule;
        System.arraycopy(iArr, 0, this.schedule, 0, iArr.length);
        this.wordIndex = t.wordIndex;
    }
}
