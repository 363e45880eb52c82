package com.norsania.mi.ocr;

/**
 * The app's shared helpers under the name the general manager uses; the members are ResizeUtil's.
 */
public class CommonUtil extends ResizeUtil {
}
