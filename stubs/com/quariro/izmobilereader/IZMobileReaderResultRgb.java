package com.quariro.izmobilereader;

/**
 * Stand-in for the native recognition engine's image result (the vendor's engine is not here): the
 * cropped card as ARGB_8888 pixels.
 */
public class IZMobileReaderResultRgb {
    public byte[] rgbData;
    public int rgbDataLen;
    public int rgbWidth;
    public int rgbHeight;
}
