/*
 * Builds HMAC-SHA-1 one-time password codes. generateHOTP writes a counter as eight big-endian
 * bytes and hashes it with key bytes that HexUtil2 derives from the secret. It takes four bytes of
 * the digest, reduces them to the requested number of decimal digits, and can append a Luhn-style
 * check digit. The time-based variants turn time into a counter with a step. generateTOTP2 uses
 * the secret's raw bytes as the key instead.
 */
package com.norsania.mi.ocr;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpGenerator
{
    /**
     * Digit sum of each digit doubled, for example 7 doubles to 14 and 1 + 4 gives 5.
     */
    private static final int[] luhnDigitMap;
    /**
     * Indexed by digits, so only 0 to 8 digits are supported; a larger value throws.
     */
    private static final int[] powersOfTen;
    
    /**
     * Walks digits from the right, doubling the rightmost and then every second one, and returns
     * the digit that makes the total a multiple of ten. For totp 12 and 2 digits: 2 doubles to 4,
     * 1 stays 1, total 5, result 5.
     */
    public static int calcChecksum(long totp, final int digits) {
        int total = 0;
        boolean doubleDigit = true;
        long remaining;
        for (int i = digits; i > 0; --i, totp = remaining) {
            final int digit = (int)(totp % 10L);
            remaining = totp / 10L;
            int added;
            if (doubleDigit) {
                added = OtpGenerator.luhnDigitMap[digit];
            }
            else {
                added = digit;
            }
            total += added;
            doubleDigit = !doubleDigit;
        }
        if (total % 10 > 0) {
            return 10 - total % 10;
        }
        return total % 10;
    }
    
    public static String generateHOTP(final String secret, final long totp, final int digits, final boolean addChecksum, final int truncationOffset) throws InvalidKeyException, NoSuchAlgorithmException {
        int codeDigits = digits;
        if (addChecksum) {
            codeDigits = digits + 1;
        }
        // Big-endian: the lowest byte of the counter ends up in counter[7].
        final byte[] counter = new byte[8];
        long factor = totp;
        for (int i = 7; i >= 0; --i) {
            counter[i] = (byte)(0xFFL & factor);
            factor >>= 8;
        }
        final byte[] hmac_sha1 = hmac_sha1(HexUtil2.toHexBytes(secret), counter);
        // The low four bits of the last digest byte give 0 to 15, so with SHA-1's 20 bytes, offset
        // + 3 stays within range.
        final int dynamicOffset = hmac_sha1[hmac_sha1.length - 1] & 0xF;
        int offset = truncationOffset;
        // Fall back to dynamic truncation when the given offset is out of range
        if (truncationOffset < 0 || truncationOffset >= hmac_sha1.length - 4) {
            offset = dynamicOffset;
        }
        // Masking the top bit with 0x7F keeps the 31-bit value non-negative before the modulo. For
        // 6 digits, the modulo is by 1000000.
        final int otp = ((hmac_sha1[offset] & 0x7F) << 24 | (hmac_sha1[offset + 1] & 0xFF) << 16 | (hmac_sha1[offset + 2] & 0xFF) << 8 | (hmac_sha1[offset + 3] & 0xFF)) % OtpGenerator.powersOfTen[digits];
        int result;
        if (addChecksum) {
            // The check digit becomes the final extra digit, which is why codeDigits is one
            // larger.
            result = otp * 10 + calcChecksum(otp, digits);
        }
        else {
            result = otp;
        }
        String code = Integer.toString(result);
        // Left-pads with zeros, so a result of 42 with 6 digits becomes "000042".
        while (code.length() < codeDigits) {
            code = "0" + code;
        }
        return code;
    }
    
    /**
     * Passes -1 as the offset, so dynamic truncation is always used, with no check digit.
     */
    public static String generateTOTP(final String secret, final long time, final int digits, final int step) throws InvalidKeyException, NoSuchAlgorithmException {
        // A step of 0 falls back to 30. The time is divided by the step before being used as
        // the counter.
        return generateHOTP(secret, time / (step == 0 ? 30 : step), digits, false, -1);
    }
    
    public static String generateTOTP2(final String secret, final long time, final int digits, final int step) throws InvalidKeyException, NoSuchAlgorithmException {
        final long counter = time / (step == 0 ? 30 : step);
        final byte[] counterBytes = new byte[8];
        long factor = counter;
        for (int i = 7; i >= 0; --i) {
            counterBytes[i] = (byte)(0xFFL & factor);
            factor >>= 8;
        }
        // The secret's bytes in the platform default charset are the key here, not the HexUtil2
        // conversion.
        final byte[] hmac_sha1 = hmac_sha1(secret.getBytes(), counterBytes);
        final int offset = hmac_sha1[hmac_sha1.length - 1] & 0xF;
        final int binary = (hmac_sha1[offset] & 0x7F) << 24 | (hmac_sha1[offset + 1] & 0xFF) << 16 | (hmac_sha1[offset + 2] & 0xFF) << 8 | (hmac_sha1[offset + 3] & 0xFF);
        String code = Integer.toString(binary % OtpGenerator.powersOfTen[digits]);
        while (code.length() < digits) {
            code = "0" + code;
        }
        return code;
    }
    
    public static byte[] hmac_sha1(final byte[] key, final byte[] input) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac;
        try {
            mac = Mac.getInstance("HmacSHA1");
        }
        catch (NoSuchAlgorithmException ex) {
            // If this alternate name is also missing, the NoSuchAlgorithmException propagates to
            // the caller.
            mac = Mac.getInstance("HMAC-SHA-1");
        }
        mac.init(new SecretKeySpec(key, "RAW"));
        return mac.doFinal(input);
    }
    
    static {
        luhnDigitMap = new int[] { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 };
        powersOfTen = new int[] { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };
    }
}
