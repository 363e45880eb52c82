package com.melvozo.cert.sdk.utils;

import android.util.Base64;

/**
 * Base64 with the URL- and file-safe alphabet (RFC 4648 section 5), on one line, without padding.
 */
public class Base64UrlEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
