/*
 * Its single static initialize method has an empty body, so calling it does nothing.
 */
package com.norsania.mi.ocr;

public final class OcrInit {
    public static void initialize() {
    }

}
