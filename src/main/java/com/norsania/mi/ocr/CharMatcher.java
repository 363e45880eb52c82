/*
 * Abstract single-character test; of(char) returns a SingleCharMatcher built for that character.
 */
package com.norsania.mi.ocr;

public abstract class CharMatcher {
    protected CharMatcher() {
    }

    public static CharMatcher of(char v) {
        return new SingleCharMatcher(v);
    }

    public abstract boolean matches(char c);
}
