package com.norsania.mi.ocr;

/**
 * HMAC (RFC 2104) over a Digest with a 64-byte block and an empty key, as Pbkdf2Derivation uses
 * it: the secret goes in with the message.
 */
public class HmacGenerator {
    private static final int BLOCK_LENGTH = 64;

    private final Digest digest;
    private final byte[] inputPad = new byte[BLOCK_LENGTH];
    private final byte[] outputPad = new byte[BLOCK_LENGTH];

    public HmacGenerator(Digest digest) {
        this.digest = digest;
        for (int i = 0; i < BLOCK_LENGTH; i++) {
            inputPad[i] = 0x36;
            outputPad[i] = 0x5C;
        }
        reset();
    }

    public int getMacSize() {
        return digest.getDigestSize();
    }

    public void update(byte[] in, int inOff, int len) {
        digest.update(in, inOff, len);
    }

    /** Writes the MAC of what was given since the last reset and starts over. */
    public int doFinal(byte[] out, int outOff) {
        byte[] inner = new byte[digest.getDigestSize()];
        digest.doFinal(inner, 0);
        digest.update(outputPad, 0, outputPad.length);
        digest.update(inner, 0, inner.length);
        int len = digest.doFinal(out, outOff);
        reset();
        return len;
    }

    public void reset() {
        digest.reset();
        digest.update(inputPad, 0, inputPad.length);
    }
}
