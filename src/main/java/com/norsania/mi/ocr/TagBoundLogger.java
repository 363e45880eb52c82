package com.norsania.mi.ocr;

/**
 * The log sink of a TaggedLogger: the tag that its lines are written under.
 */
final class TagBoundLogger {
    private final String tag;

    TagBoundLogger(String tag) {
        this.tag = tag;
    }
}
