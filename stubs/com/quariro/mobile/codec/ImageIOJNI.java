package com.quariro.mobile.codec;

import android.content.Context;

/**
 * Stand-in for the vendor's native image codec (JPEG/TIFF conversion; its libraries are not here).
 * Its licence check stays in force: both checks answer -1, invalid, so the converter that wraps it
 * refuses every conversion; the conversion calls themselves answer -1, not converted.
 */
public class ImageIOJNI {
    private static final int NOT_LICENSED = -1;

    public void loadImageModule(String path) {
    }

    public void setI2ILibraryPath(String path) {
    }

    public int checkLicense(Object context) {
        return NOT_LICENSED;
    }

    public int CheckLicenseForAndroid(Context context) {
        return NOT_LICENSED;
    }

    public int saveImage_Mem(byte[] src, int len, int purpose, int codec, double ratio, long[] info) {
        return NOT_LICENSED;
    }

    public int generateFaxImage_Mem(byte[] src, int len, int format, int param, long[] info) {
        return NOT_LICENSED;
    }

    public int mergeTIFF_Mem(byte[] src, int srcLen, byte[] dst, int dstLen, long[] info) {
        return NOT_LICENSED;
    }

    public int addSingleTag_Mem(byte[] image, int len, int tagCode, int[] tagInfo, byte[] tagData, long[] info) {
        return NOT_LICENSED;
    }

    public int getImageByInfo_Mem(long[] info, byte[] out) {
        return NOT_LICENSED;
    }

    public int loadImage_FILE(String src, String dst) {
        return NOT_LICENSED;
    }

    public int getTIFFTotalPage_FILE(String path) {
        return NOT_LICENSED;
    }

    public int extractTIFF_FILE(String src, int index, String dst) {
        return NOT_LICENSED;
    }

    public int saveImage_FILE(String src, int savitYn, int codec, double ratio, String dst) {
        return NOT_LICENSED;
    }

    public int generateFaxImage_FILE(String src, int savitYn, int codec, String dst) {
        return NOT_LICENSED;
    }
}
