package com.quariro.izmobilereader;

import java.util.Vector;

/**
 * Stand-in for the native recognition engine's result (the vendor's engine is not here): the card
 * type, the validity code, the fields read and the cropped card image.
 */
public class IZMobileReaderResult extends IZMobileReaderResultRgb {
    public int type;
    public int valid;
    public Vector<IZMobileReaderResultField> fields = new Vector<>();

    /** Drops the fields; the image buffer now belongs to the result that took it. */
    public void clear() {
        fields.clear();
    }
}
