/*
 * Abstract options with zero-valued unlimited constants and getters for a duration limit, file
 * size limit and Location.
 */
package com.norsania.mi.ocr;

import android.location.Location;

public abstract class RecordingOptions {
    public static final int DURATION_UNLIMITED = 0;
    public static final int FILE_SIZE_UNLIMITED = 0;

    public long getDurationLimitMillis() {
        throw null;
    }

    public long getFileSizeLimit() {
        throw null;
    }

    public Location getLocation() {
        throw null;
    }
}
