package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * Reads a key-exchange answer of the OTP server, sent form-encoded as the requests are
 * ("Name=Value&Name=Value"), into a table of names and decoded values. A pair without "=" is kept
 * with an empty value.
 */
public class ResponseParser {
    public Hashtable<String, String> parse(String input) {
        Hashtable<String, String> table = new Hashtable<>();
        if (input == null) {
            return table;
        }
        for (String pair : input.trim().split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            table.put(decode(name), decode(value));
        }
        return table;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
