package com.seltavel.cloud.core;

import java.math.BigInteger;

/**
 * Arithmetic on unsigned numbers held as int words, least significant word first (the layout of
 * Pkcs1.OS2IP), of which the first len words count. add leaves its sum in d and sub its difference
 * in c; both return the result's word count. Modular results have the modulus's word count, so
 * I2OSP can read them to the modulus's byte length.
 */
public class BigInt {

    public int[] c = new int[0];
    public int[] d = new int[0];

    private static BigInteger toBig(int[] x, int len) {
        byte[] bytes = new byte[len * 4 + 1];
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < 4; j++) {
                bytes[bytes.length - 1 - (i * 4 + j)] = (byte) (x[i] >>> (j * 8));
            }
        }
        return new BigInteger(bytes);
    }

    private static int[] toWords(BigInteger v, int minWords) {
        int words = Math.max(Math.max(1, minWords), (v.bitLength() + 31) / 32);
        int[] x = new int[words];
        byte[] bytes = v.toByteArray();
        for (int i = 0; i < bytes.length && i < words * 4; i++) {
            x[i >>> 2] |= (bytes[bytes.length - 1 - i] & 0xff) << ((i & 3) * 8);
        }
        return x;
    }

    public int[] modReduction(int[] a, int aLen, int[] m, int mLen) {
        return toWords(toBig(a, aLen).mod(toBig(m, mLen)), mLen);
    }

    public int[] modExpWindowMont(int[] b, int bLen, int[] e, int eLen, int[] m, int mLen) {
        return toWords(toBig(b, bLen).modPow(toBig(e, eLen), toBig(m, mLen)), mLen);
    }

    public int[] modExp(int[] b, int[] e, int[] m) {
        return modExpWindowMont(b, b.length, e, e.length, m, m.length);
    }

    public int compare(int[] a, int aLen, int[] b, int bLen) {
        return toBig(a, aLen).compareTo(toBig(b, bLen));
    }

    public int add(int[] a, int aLen, int[] b, int bLen) {
        d = toWords(toBig(a, aLen).add(toBig(b, bLen)), Math.max(aLen, bLen));
        return d.length;
    }

    /** a - b, for a not below b. */
    public int sub(int[] a, int aLen, int[] b, int bLen) {
        c = toWords(toBig(a, aLen).subtract(toBig(b, bLen)), Math.max(aLen, bLen));
        return c.length;
    }

    public int[] mult(int[] a, int aLen, int[] b, int bLen) {
        return toWords(toBig(a, aLen).multiply(toBig(b, bLen)), aLen + bLen);
    }

    public static int getByteLength(int[] a, int len) {
        return (toBig(a, len).bitLength() + 7) / 8;
    }
}
