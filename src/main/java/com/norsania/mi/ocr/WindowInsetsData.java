package com.norsania.mi.ocr;

import androidx.core.view.WindowInsetsCompat;

/**
 * The name under which the views reach AndroidX's WindowInsetsCompat (its Type masks); every
 * member is WindowInsetsCompat's own.
 */
public class WindowInsetsData extends WindowInsetsCompat {

    public WindowInsetsData(WindowInsetsCompat insets) {
        super(insets);
    }
}
