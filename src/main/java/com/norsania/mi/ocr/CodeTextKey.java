/*
 * Immutable key pairing an int code with optional text, for use in hash-based collections. Text is
 * compared by its string content, so different CharSequence types holding the same characters give
 * equal keys.
 */
package com.norsania.mi.ocr;

import java.util.Arrays;

class CodeTextKey {
    private final int code;
    private final CharSequence text;

    CodeTextKey(int code, CharSequence text) {
        this.code = code;
        this.text = text;
    }

    private static String toStringOrNull(CharSequence text) {
        return text != null ? text.toString() : null;
    }

    /**
     * Two null texts are equal, and a null never equals a non-null text; otherwise the toString()
     * results are compared.
     */
    private boolean textEquals(CharSequence other) {
        String t1 = toStringOrNull(text);
        String t2 = toStringOrNull(other);
        return t1 == null && t2 == null || t1 != null && t1.equals(t2);
    }

    int getCode() {
        return code;
    }

    CharSequence getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CodeTextKey) {
            CodeTextKey other = (CodeTextKey) obj;
            return this.code == other.code && textEquals(other.text);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the string form of the text, not the CharSequence itself, so keys that are equal
        // under equals also get equal hashes.
        return Arrays.hashCode(new Object[] {code, toStringOrNull(text)});
    }
}
