/*
 * Completes LongWordDigest as a 64-byte digest: it names the algorithm, writes the eight 64-bit
 * state words as output and sets their starting values in reset. doFinal finishes the base
 * computation, emits the result and then resets, so one instance can hash successive messages.
 */
package com.norsania.mi.ocr;

public class Sha512Digest extends LongWordDigest {

    @Override
    public String getAlgorithmName() {
        return "SHA-512";
    }

    @Override
    public int getDigestSize() {
        return 64;
    }

    public Sha512Digest(Sha512Digest sha512Digest) {
        super(sha512Digest);
    }

    public Sha512Digest() {
    }

    @Override
    public int doFinal(byte[] bArr, int i) {
        finish();
        // Words are written big-endian at offsets i through i+56, so bArr needs 64 bytes free from
        // i.
        writeLongBigEndian(this.hash0, bArr, i);
        writeLongBigEndian(this.hash1, bArr, i + 8);
        writeLongBigEndian(this.hash2, bArr, i + 16);
        writeLongBigEndian(this.hash3, bArr, i + 24);
        writeLongBigEndian(this.hash4, bArr, i + 32);
        writeLongBigEndian(this.hash5, bArr, i + 40);
        writeLongBigEndian(this.hash6, bArr, i + 48);
        writeLongBigEndian(this.hash7, bArr, i + 56);
        reset();
        return 64;
    }

    @Override
    public void reset() {
        super.reset();
        this.hash0 = 7640891576956012808L;
        this.hash1 = -4942790177534073029L;
        this.hash2 = 4354685564936845355L;
        this.hash3 = -6534734903238641935L;
        this.hash4 = 5840696475078001361L;
        this.hash5 = -7276294671716946913L;
        this.hash6 = 2270897969802886507L;
        this.hash7 = 6620516959819538809L;
    }
}
