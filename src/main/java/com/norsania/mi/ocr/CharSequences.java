/*
 * Converts an object to a CharSequence: CharSequence inputs are returned unchanged, anything else
 * goes through toString, and null is rejected.
 */
package com.norsania.mi.ocr;

import java.util.Objects;

public final class CharSequences {

    static final CharSequence toCharSequence(Object obj, String str) {
        Objects.requireNonNull(obj);
        if (obj instanceof CharSequence) {
            return (CharSequence) obj;
        }
        return obj.toString();
    }
}
