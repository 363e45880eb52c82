package com.norsania.mi.ocr;

/** The app's utility class under the name most callers use; its members are those of {@link ResizeUtil}. */
public class AppUtil2 extends ResizeUtil {
}
