/*
 * Gathers input into four-byte words and hands each full word to a subclass's processWord, while
 * counting every byte fed in. finish appends the padding byte 0x80, then zero bytes until the word
 * buffer empties. It then passes the unpadded message length in bits to processLength and triggers
 * processBlock. Subclasses produce the output in doFinal.
 */
package com.norsania.mi.ocr;

/**
 * base implementation of MD4 family style digest.
 */
public abstract class GeneralDigest
        implements Digest {
    private byte[] buffer;
    private int bufferOffset;
    private long byteCount;

    /**
     * Standard constructor
     */
    protected GeneralDigest() {
        buffer = new byte[4];
        bufferOffset = 0;
    }

    /**
     * Copy constructor.
     */
    protected GeneralDigest(GeneralDigest t) {
        // The buffer contents are copied, so the copy and the source keep hashing independently.
        buffer = new byte[t.buffer.length];
        System.arraycopy(t.buffer, 0, buffer, 0, t.buffer.length);

        bufferOffset = t.bufferOffset;
        byteCount = t.byteCount;
    }

    public void update(
            byte in) {
        buffer[bufferOffset++] = in;

        if (bufferOffset == buffer.length)
        {
            processWord(buffer, 0);
            bufferOffset = 0;
        }

        byteCount++;
    }

    public void update(
            byte[] in,
            int inOff,
            int len) {
        //
        // fill the current word
        //
        while ((bufferOffset != 0) && (len > 0))
        {
            update(in[inOff]);

            inOff++;
            len--;
        }

        //
        // process whole words.
        //
        while (len > buffer.length)
        {
            processWord(in,inOff);

            inOff += buffer.length;
            len -= buffer.length;
            byteCount += buffer.length;
        }

        //
        // load in the remainder.
        //
        while (len > 0)
        {
            update(in[inOff]);

            inOff++;
            len--;
        }
    }

    public void finish() {
        // Captured before padding because the padding bytes also pass through update and raise
        // byteCount; five input bytes give 40.
        long   bitLength = (byteCount << 3);

        //
        // add the pad bytes.
        //
        update((byte)128);

        // With five input bytes, the offset is 1 before padding, the 0x80 makes it 2, and two
        // zeros complete the word.
        while (bufferOffset != 0)
        {
            update((byte)0);
        }

        processLength(bitLength);

        processBlock();
    }

    public void reset() {
        byteCount = 0;

        bufferOffset = 0;
        for ( int i = 0; i < buffer.length;  i++ )
        {
            buffer[i] = 0;
        }
    }

    protected abstract void processWord(byte[] in, int inOff);

    protected abstract void processLength(long bitLength);

    protected abstract void processBlock();

    public abstract int doFinal(byte[] out, int outOff);

    public abstract int getDigestSize();

    public abstract String getAlgorithmName();
}
