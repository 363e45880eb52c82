package com.norsania.mi.ocr;

/**
 * Parameter type of the ToStringHelper node constructors; callers pass null and nothing is read
 * from it.
 */
final class MneoNodeFactory {
    private MneoNodeFactory() {
    }
}
