package com.norsania.mi.ocr;

import androidx.core.view.ViewCompat;

/**
 * The name under which the views reach AndroidX's ViewCompat helpers; every member is
 * ViewCompat's own.
 */
public class ViewUtil extends ViewCompat {
}
