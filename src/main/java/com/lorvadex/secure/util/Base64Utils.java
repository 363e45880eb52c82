/*
 * Thin wrappers over Android's Base64 that use NO_WRAP, so encoded output has no line breaks. Null
 * or empty input yields an empty array or an empty string without calling the codec.
 */
package com.lorvadex.secure.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Base64Utils {
    public static byte[] DecodeByte(String source) {
        if (source == null || source.length() == 0) {
            return new byte[0];
        }
        // Malformed input makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(source, Base64.NO_WRAP);
    }

    public static String DecodeString(String source) {
        // Decoded bytes become text using the platform default charset.
        return new String(Base64Utils.DecodeByte(source));
    }

    public static String Encode(java.io.InputStream inputStream) {
        // Any failure, including a null stream, returns ""; the stream is read to its end.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks, so a stream of any length is collected in full before
            // encoding.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64Utils.EncodeString(out.toByteArray());
        } catch (Exception e) {
            return "";
        } finally {
            // Closed here even on failure, so the caller must not reuse the stream.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static byte[] EncodeByte(byte[] source) {
        if (source == null || source.length == 0) {
            return new byte[0];
        }
        return Base64.encode(source, Base64.NO_WRAP);
    }

    public static String EncodeString(byte[] source) {
        if (source == null || source.length == 0) {
            return "";
        }
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }

    public static byte[] DecodeByte(byte[] source) {
        if (source == null || source.length == 0) {
            return new byte[0];
        }
        return Base64.decode(source, Base64.NO_WRAP);
    }

    public static String EncodeString(byte[] source, int offset, int length) {
        if (source == null || source.length == 0) {
            return "";
        }
        // A length of 0 means the rest of the array from offset; for example, a 10-byte array with
        // offset 4 encodes 6 bytes. The empty check looks at the whole array, not the requested
        // range.
        return Base64.encodeToString(source, offset, (length == 0 ? (source.length - offset) : length), Base64.NO_WRAP);
    }
}
