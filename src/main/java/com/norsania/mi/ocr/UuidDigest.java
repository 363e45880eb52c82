package com.norsania.mi.ocr;

/**
 * The SHA-1 digest of the MOTP UUID (MotpManager.registerUuid): bytes are fed with update and
 * digest() gives the 20-byte hash and starts over.
 */
public class UuidDigest extends Sha1Digest {

    public byte[] digest() {
        byte[] out = new byte[getDigestSize()];
        doFinal(out, 0);
        return out;
    }
}
