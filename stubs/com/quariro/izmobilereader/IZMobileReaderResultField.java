package com.quariro.izmobilereader;

import android.graphics.Rect;

/**
 * Stand-in for one field of the native recognition engine's result (the vendor's engine is not
 * here): the field code, its text (UTF-32LE) and where it stands on the card.
 */
public class IZMobileReaderResultField {
    public int field;
    public byte[] text;
    public Rect area;

    public IZMobileReaderResultField(int field, byte[] text, Rect area) {
        this.field = field;
        this.text = text;
        this.area = area;
    }
}
