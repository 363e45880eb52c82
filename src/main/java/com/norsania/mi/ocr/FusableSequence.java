/*
 * A Cursor2 that can also derive a new FusableSequence from a total offset.
 */
package com.norsania.mi.ocr;

public interface FusableSequence extends Cursor2
 {

    @Override
    public abstract void rewind();

    @Override
    public abstract boolean isAtEnd();

    @Override
    public abstract Cursor2 skip(int n);

    public abstract FusableSequence derive(int totalOffset);
}
