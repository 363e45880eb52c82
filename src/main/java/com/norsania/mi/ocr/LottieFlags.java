package com.norsania.mi.ocr;

/**
 * Switches of the animation library's logging.
 */
public final class LottieFlags {
    public static boolean DBG = false;
}
