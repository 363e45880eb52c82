/*
 * Cursor2 that can also move straight to a position and give a timestamp per index.
 */
package com.norsania.mi.ocr;

public interface SeekableCursor extends Cursor2 {
    @Override
    void rewind();

    @Override
    boolean hasNext();

    @Override
    Cursor2 subCursor(int position);

    SeekableCursor jump(final int position);

    long getTimestamp(final int index);
}
