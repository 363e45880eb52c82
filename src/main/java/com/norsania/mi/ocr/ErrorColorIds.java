/*
 * Exposes one compiled resource id as a plain int constant.
 */
package com.norsania.mi.ocr;

public final class ErrorColorIds {

    /* R.color.biometric_error_color */
    public static final int biometric_error_color = 2131099836;

}
