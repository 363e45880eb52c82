/*
 * Iterates over the positions of a TextWrapper's text, checking against the text's length again on
 * every call rather than fixing it at construction.
 */
package com.norsania.mi.ocr;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Yields each position of the wrapped text as a TextWrapper of its index
final class IndexIterator implements Iterator {
    private int index;
    final TextWrapper wrapper;

    IndexIterator(TextWrapper textWrapper) {
        this.wrapper = textWrapper;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        TextWrapper textWrapper = this.wrapper;
        // Because the length is read each time, text that grows or shrinks during iteration moves
        // the stopping point.
        return this.index < TextWrapper.getText(textWrapper).length();
    }

    @Override
    public final Object next() {
        TextWrapper textWrapper = this.wrapper;
        int current = this.index;
        if (current >= TextWrapper.getText(textWrapper).length()) {
            throw new NoSuchElementException();
        }
        this.index = current + 1;
        // For text of length 3, next returns wrappers of "0", "1" and "2", then throws
        // NoSuchElementException.
        return new TextWrapper(String.valueOf(current));
    }
}
