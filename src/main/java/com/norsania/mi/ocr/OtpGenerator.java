package com.norsania.mi.ocr;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpGenerator
{
    private static final int[] luhnDigitMap;
    private static final int[] powersOfTen;
    
    /**
     * Luhn check digit over the low `digits` decimal digits of totp. Doubling starts at the
     * rightmost digit because the result is appended after it. Example: 1234 gives 8+3+4+1=16, so
     * it returns 4.
     */
    public static int calcChecksum(long totp, final int digits) {
        int n = 0;
        boolean value = true;
        long n2;
        // Only `digits` digits are read; any higher digits are ignored.
        for (int i = digits; i > 0; --i, totp = n2) {
            final int n3 = (int)(totp % 10L);
            n2 = totp / 10L;
            int n4;
            if (value) {
                n4 = OtpGenerator.luhnDigitMap[n3];
            }
            else {
                n4 = n3;
            }
            n += n4;
            value = !value;
        }
        if (n % 10 > 0) {
            return 10 - n % 10;
        }
        return n % 10;
    }
    
    public static String generateHOTP(final String s, final long totp, final int digits, final boolean b, final int n) throws InvalidKeyException, NoSuchAlgorithmException {
        int n2 = digits;
        if (b) {
            n2 = digits + 1;
        }
        final byte[] array = new byte[8];
        // Counter is written big-endian into 8 bytes, most significant byte first.
        long totp2 = totp;
        for (int i = 7; i >= 0; --i) {
            array[i] = (byte)(0xFFL & totp2);
            totp2 >>= 8;
        }
        final byte[] hmac_sha1 = hmac_sha1(HexUtil2.toHexBytes(s), array);
        final int n3 = hmac_sha1[hmac_sha1.length - 1] & 0xF;
        int n4 = n;
        // Fall back to dynamic truncation when the given offset is out of range
        if (n < 0 || n >= hmac_sha1.length - 4) {
            // The low nibble is at most 15, and 15+3 still fits in a 20-byte SHA-1 result.
            n4 = n3;
        }
        // Masking with 0x7F clears the sign bit, so the value is non-negative. Digits must be
        // 0..8, or the table lookup throws.
        final int n5 = ((hmac_sha1[n4] & 0x7F) << 24 | (hmac_sha1[n4 + 1] & 0xFF) << 16 | (hmac_sha1[n4 + 2] & 0xFF) << 8 | (hmac_sha1[n4 + 3] & 0xFF)) % OtpGenerator.powersOfTen[digits];
        int n6;
        if (b) {
            // The value is below 10^8, so value*10 plus one digit fits in an int.
            n6 = n5 * 10 + calcChecksum(n5, digits);
        }
        else {
            n6 = n5;
        }
        String s2 = Integer.toString(n6);
        while (s2.length() < n2) {
            s2 = "0" + s2;
        }
        return s2;
    }
    
    public static String generateTOTP(final String hotp, final long n, final int n2, final int n3) throws InvalidKeyException, NoSuchAlgorithmException {
        // A step of 0 falls back to 30. The value n is divided by the step before being used as
        // the counter.
        return generateHOTP(hotp, n / (n3 == 0 ? 30 : n3), n2, false, -1);
    }
    
    public static String generateTOTP2(final String s, final long n, final int n2, final int n3) throws InvalidKeyException, NoSuchAlgorithmException {
        final long value = n / (n3 == 0 ? 30 : n3);
        final byte[] array = new byte[8];
        long n5 = value;
        for (int i = 7; i >= 0; --i) {
            array[i] = (byte)(0xFFL & n5);
            n5 >>= 8;
        }
        // The key is the string's bytes in the platform charset, not hex-decoded. Truncation is
        // always dynamic and no check digit is added.
        final byte[] hmac_sha1 = hmac_sha1(s.getBytes(), array);
        final int n6 = hmac_sha1[hmac_sha1.length - 1] & 0xF;
        final int n7 = (hmac_sha1[n6] & 0x7F) << 24 | (hmac_sha1[n6 + 1] & 0xFF) << 16 | (hmac_sha1[n6 + 2] & 0xFF) << 8 | (hmac_sha1[n6 + 3] & 0xFF);
        String s2 = Integer.toString(n7 % OtpGenerator.powersOfTen[n2]);
        while (s2.length() < n2) {
            s2 = "0" + s2;
        }
        return s2;
    }
    
    public static byte[] hmac_sha1(final byte[] key, final byte[] input) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac instance;
        try {
            // Some providers register only the second name, so that one is tried if the first is
            // missing.
            instance = Mac.getInstance("HmacSHA1");
        }
        catch (NoSuchAlgorithmException ex) {
            instance = Mac.getInstance("HMAC-SHA-1");
        }
        // SecretKeySpec rejects a null or empty key with IllegalArgumentException.
        instance.init(new SecretKeySpec(key, "RAW"));
        return instance.doFinal(input);
    }
    
    static {
        luhnDigitMap = new int[] { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 };
        powersOfTen = new int[] { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };
    }
}
