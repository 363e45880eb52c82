package com.norsania.mi.ocr;

import androidx.core.content.ContextCompat;

/**
 * androidx ContextCompat under the name the notification builder uses.
 */
public final class CompatContext extends ContextCompat {
    private CompatContext() {
    }
}
