package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The colours of a colourised animated notification frame, under the names the animated
 * notification service uses; they are ColorPalette's primary, secondary and background colours.
 */
public class ColorProcessor extends ColorPalette {
    public ColorProcessor(Context context, Bitmap image) {
        super(context, image);
    }

    public int getThemeColor() {
        return getPrimaryColor();
    }

    public int getThemeFontColor() {
        return getSecondaryColor();
    }

    public int getBgColor() {
        return getBackgroundColor();
    }
}
