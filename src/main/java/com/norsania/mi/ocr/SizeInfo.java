package com.norsania.mi.ocr;

/**
 * A width and a height in pixels.
 */
public class SizeInfo {
    public final int width;
    public final int height;

    public SizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
