/*
 * Declares a digest that is fed by update calls, finished into a buffer by doFinal, and cleared by
 * reset.
 */
package com.norsania.mi.ocr;

public interface Digest {
    String getAlgorithmName();

    int getDigestSize();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out, int outOff);

    void reset();
}
