/*
 * Adds no members of its own to PlaceholderBase and declares only a public no-argument
 * constructor.
 */
package com.norsania.mi.ocr;

public final class EmptyPlaceholder extends PlaceholderBase {
    public EmptyPlaceholder() {
    }
}
