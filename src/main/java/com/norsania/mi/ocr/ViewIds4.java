/*
 * Holds one Android resource id as a static int constant.
 */
package com.norsania.mi.ocr;

public final class ViewIds4 {
    public static final int item_touch_helper_previous_elevation = 0x7f0903b5;
}
