package com.norsania.mi.ocr;

import org.spongycastle.crypto.digests.SM3Digest;

/**
 * SM3 digest of the OTP client: bytes are added with update, and digest() gives the hash of all of
 * them and starts over.
 */
public class DigestAccumulator {
    private final SM3Digest digest = new SM3Digest();

    public void update(byte[] in, int offset, int length) {
        digest.update(in, offset, length);
    }

    public byte[] digest() {
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
