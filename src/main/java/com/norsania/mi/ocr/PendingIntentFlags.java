package com.norsania.mi.ocr;

import android.os.Build;

/**
 * Defines the mutable flag from {@link PendingIntent} that
 * can be referenced in a compatible way with any Android version.
 */
public final class PendingIntentFlags {

    /**
     * Flag indicating that the created PendingIntent should be mutable.
     */
    public static final int mutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
            0x02000000 // PendingIntent.FLAG_MUTABLE
            : 0;
}
