package com.norsania.mi.ocr;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Reads a value from a content provider.
 */
public final class ContentValueReader {
    /**
     * Created once when the class loads, then shared by every readValue call.
     */
    private static final ValueReader reader;

    static {
        // Reading the URI makes sure its holder class is initialized first.
        Uri contentUri = ProviderUris.CONTENT_URI;
        reader = ValueReaders.create();
    }

    public static String readValue(
            final ContentResolver contentResolver,
            final String uri,
            final String name) {
        return reader.readValue(contentResolver, uri, name);
    }
}
