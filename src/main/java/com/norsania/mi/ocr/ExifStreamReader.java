package com.norsania.mi.ocr;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF data of an image from its stream (API 24 and up).
 */
public final class ExifStreamReader {
    private ExifStreamReader() {
    }

    public static ExifInterface read(InputStream in) throws IOException {
        return new ExifInterface(in);
    }
}
