package com.norsania.mi.ocr;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * The palette library as the code names it: NotificationBuilderHelper reads version to see that it is
 * there, ActivityUtils builds palettes through from(); the palettes are androidx.palette's.
 */
public final class PaletteGenerator {

    public static final int version = 1;

    public static Palette.Builder from(Bitmap bitmap) {
        return Palette.from(bitmap);
    }
}
