package com.norsania.mi.ocr;

import com.sysavex.motplib.util.DecoderException;

import java.util.Base64;

/**
 * Hex codec of the OTP client, and the conversions between hex text and Base64 that it sends.
 */
public final class HexCodec4 {
    private HexCodec4() {
    }

    /** Lower-case hex digits of the text's bytes, two a byte. */
    public static char[] encode(String text) {
        return HexUtil.encodeStr(text.getBytes()).toCharArray();
    }

    public static byte[] decode(String hex) throws DecoderException {
        if (hex.length() % 2 != 0) {
            throw new DecoderException("Odd number of characters.");
        }
        for (int i = 0; i < hex.length(); i++) {
            if (Character.digit(hex.charAt(i), 16) < 0) {
                throw new DecoderException("Illegal hexadecimal character " + hex.charAt(i) + " at index " + i);
            }
        }
        return HexUtil.fromHex(hex);
    }

    /** Hex text to the Base64 text of the same bytes. */
    public static String convertToBase64(String hex) throws DecoderException {
        return Base64.getEncoder().encodeToString(decode(hex));
    }

    /** Hex digits, as bytes, to the Base64 bytes of what they stand for. */
    public static byte[] convertBytesToBase64(byte[] hex) throws DecoderException {
        return Base64.getEncoder().encode(decode(new String(hex)));
    }

    /** Base64 text to the hex digits, as bytes, of what it stands for. */
    public static byte[] convertFromBase64(String base64) {
        return HexUtil.encodeStr(Base64.getDecoder().decode(base64)).getBytes();
    }
}
