package com.norsania.mi.ocr;

import androidx.core.content.ContextCompat;

/**
 * AndroidX's ContextCompat (permissions, colours, the main executor) under the name its callers use.
 */
public class ExecutorCompat extends ContextCompat {
    protected ExecutorCompat() {
    }
}
