package com.norsania.mi.ocr;

/**
 * Called before an image's EXIF data is read from a stream. The platform reader that
 * ExifStreamReader uses needs no setting up, so there is nothing to do.
 */
public final class ExifHelper {
    private ExifHelper() {
    }

    public static void prepare() {
    }
}
